/*
 * Keeps an ordered list of fragments with matching titles and serves them to a ViewPager2 by
 * position. Callers register pages with addFragment before the adapter is used, and the pager then
 * reads the count and fragments from the same lists.
 */
package com.priberio.videoringtone.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SliderIntroAdapter(fragment: AppCompatActivity) : FragmentStateAdapter(fragment) {

    private val listFragment:MutableList<Fragment> = ArrayList()
    private val listTitle:MutableList<String> = ArrayList()

    /**
     * Both lists are appended together, so index i in listTitle always names the fragment at index
     * i.
     */
    fun addFragment(fragment:Fragment,title:String){
        listFragment.add(fragment)
        listTitle.add(title)
    }

    /**
     * A position outside the registered pages throws IndexOutOfBoundsException.
     */
    fun getTitle(position: Int):String{
        return listTitle[position]
    }

    override fun getItemCount(): Int {
       return listFragment.size
    }

    override fun createFragment(position: Int): Fragment {
        return listFragment[position]
    }

}
