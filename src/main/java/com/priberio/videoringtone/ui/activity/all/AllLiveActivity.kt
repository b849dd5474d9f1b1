/*
 * Shows a screen with three tabs, Video, Photo and Gif, each backed by its own fragment inside a
 * ViewPager. getLayoutId names activity_all_live as the layout. init then finds the pager, tab
 * strip and back button in that layout. It builds the fragment adapter, attaches it to the pager,
 * binds the tabs and wires the back button.
 */
package com.priberio.videoringtone.ui.activity.all

import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.priberio.videoringtone.R
import com.priberio.videoringtone.ui.base.BaseActivity
import com.priberio.videoringtone.ui.fragment.GiftFragment
import com.priberio.videoringtone.ui.fragment.PhotoFragment
import com.priberio.videoringtone.ui.fragment.VideoFragment

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AllLiveActivity : BaseActivity(), AllLiveContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_all_live
    }

    override fun init() {
        //Set PagerAdapter and pass to ViewPager
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, FragmentPagerItems.with(this)
            .add("Video", VideoFragment::class.java)
            .add("Photo", PhotoFragment::class.java)
            .add("Gif", GiftFragment::class.java)
            .create()
        )
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = adapter
        // With a limit of two, every page is kept alive: from Video, both Photo and Gif stay
        // created, so swiping never recreates a fragment.
        viewPager.offscreenPageLimit = 2

        //Bind the tabs to the ViewPager
        val viewPagerTab = findViewById<SmartTabLayout>(R.id.viewpagertab)
        // Runs after the adapter is set, since the tab strip builds its tabs from the pager's
        // adapter titles.
        viewPagerTab.setViewPager(viewPager)
        val back = findViewById<RelativeLayout>(R.id.back)
        back.setOnClickListener {
            // The on-screen back button acts like the system back press.
            onBackPressed()
        }
    }

}
