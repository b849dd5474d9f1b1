// Stands in for AppIntro (com.github.appintro): pages the added slides, with a dot indicator and SKIP / NEXT-DONE buttons.
package com.github.appintro

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

abstract class AppIntro : AppCompatActivity() {
    private val slides = ArrayList<Fragment>()
    private lateinit var pager: ViewPager2
    private lateinit var indicator: LinearLayout
    private lateinit var skip: TextView
    private lateinit var next: TextView
    private var selectedColor = Color.WHITE
    private var unselectedColor = Color.GRAY

    private val currentFragment get() = slides.getOrNull(pager.currentItem)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pager = ViewPager2(this)
        pager.id = View.generateViewId()
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = slides.size
            override fun createFragment(position: Int) = slides[position]
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = updateControls()
        })
        skip = button("SKIP") { onSkipPressed(currentFragment) }
        next = button("NEXT") {
            if (pager.currentItem == slides.size - 1) onDonePressed(currentFragment) else pager.currentItem++
        }
        indicator = LinearLayout(this)
        indicator.gravity = Gravity.CENTER
        val bar = LinearLayout(this)
        bar.addView(skip)
        bar.addView(indicator, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        bar.addView(next)
        val root = FrameLayout(this)
        root.addView(pager)
        root.addView(bar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        setContentView(root)
    }

    private fun button(label: String, onClick: () -> Unit) = TextView(this).apply {
        text = label
        setPadding(48, 36, 48, 36)
        setOnClickListener { onClick() }
    }

    private fun updateControls() {
        for (i in 0 until indicator.childCount) {
            (indicator.getChildAt(i) as TextView).setTextColor(if (i == pager.currentItem) selectedColor else unselectedColor)
        }
        // SKIP stays visible on the last slide here, while the library hides it there and shows
        // only DONE.
        next.text = if (pager.currentItem == slides.size - 1) "DONE" else "NEXT"
    }

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        pager.adapter!!.notifyItemInserted(slides.size - 1)
        indicator.addView(TextView(this).apply { text = "\u25CF" })
        updateControls()
    }

    fun setIndicatorEnabled(indicatorEnabled: Boolean) {
        indicator.visibility = if (indicatorEnabled) View.VISIBLE else View.INVISIBLE
    }

    fun setColorSkipButton(color: Int) = skip.setTextColor(color)

    fun setColorDoneText(color: Int) = next.setTextColor(color)

    fun setIndicatorColor(selectedIndicatorColor: Int, unselectedIndicatorColor: Int) {
        selectedColor = selectedIndicatorColor
        unselectedColor = unselectedIndicatorColor
        updateControls()
    }

    fun showStatusBar(show: Boolean) {
        if (show) window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setStatusBarColorRes(color: Int) {
        window.statusBarColor = ContextCompat.getColor(this, color)
    }

    fun setNavBarColorRes(color: Int) {
        window.navigationBarColor = ContextCompat.getColor(this, color)
    }

    open fun onSkipPressed(currentFragment: Fragment?) {
    }

    open fun onDonePressed(currentFragment: Fragment?) {
    }
}
