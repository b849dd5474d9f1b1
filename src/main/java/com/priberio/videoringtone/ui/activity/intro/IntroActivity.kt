/*
 * Runs a full-screen, three-page intro slider and records that the intro was seen. onCreate sets
 * the window flags before setContentView. initView then builds one FullImageFragment per
 * SlideItem, passing its two drawables as arguments, and links the pager to a dot indicator. A
 * page-change callback swaps the skip text and slogan for each page. The skip button moves forward
 * one page or, on the last page, opens MainActivity and finishes. onResume hides the navigation
 * bar again each time.
 */
package com.priberio.videoringtone.ui.activity.intro

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.priberio.videoringtone.R
import com.priberio.videoringtone.adapter.SliderIntroAdapter
import com.priberio.videoringtone.model.SlideItem
import com.priberio.videoringtone.ui.activity.MainActivity
import com.priberio.videoringtone.ui.fragment.FullImageFragment
import com.priberio.videoringtone.utils.SharedPrefs
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

class IntroActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must run before setContentView, so all window setup comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Display cutout handling - API >= 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // FLAG_LAYOUT_NO_LIMITS with SHORT_EDGES cutout mode lets content draw under a display
            // cutout on the short edges of the screen.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        setContentView(R.layout.activity_one_splash)

        initView()
    }

    override fun onResume() {
        super.onResume()
        // Below API 19 the navigation bar is hidden until the next touch. From 19 on, sticky
        // immersive mode hides it, and a swipe only shows it for a short time. The
        // visibility is set again on every resume because it is lost when the activity leaves the
        // foreground.
        if (Build.VERSION.SDK_INT < 19) {
            val view: View = window.decorView
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= 19) {
            val decorView = window.decorView
            val uiOptions: Int =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            decorView.systemUiVisibility = uiOptions
        }
    }

    private fun initView() {
        val adapter = SliderIntroAdapter(this@IntroActivity)
        // The list order fixes positions 0 to 2, which the page-change callback and the skip
        // button test by number.
        val arrayList = arrayListOf(
            SlideItem(R.drawable.bg_intro_one, R.drawable.bg_intro1),
            SlideItem(R.drawable.bg_intro_two, R.drawable.bg_intro2),
            SlideItem(R.drawable.bg_intro_three, R.drawable.bg_intro3),
        )

        for (item in arrayList) {
            val fullImageFragment = FullImageFragment()
            val bundle = Bundle()
            bundle.putInt("key_image_bg", item.bgImage)
            bundle.putInt("key_image", item.image)
            fullImageFragment.arguments = bundle
            // Every page is added with an empty title.
            adapter.addFragment(fullImageFragment, "")
        }

        findViewById<ViewPager2>(R.id.vPager).adapter = adapter
        // With a limit of 2 and only three pages, all pages stay created whichever page is shown.
        findViewById<ViewPager2>(R.id.vPager).offscreenPageLimit = 2

        // now we are working on tabIndicator
        val springDotsIndicator = findViewById<SpringDotsIndicator>(R.id.tabIndicator)
        springDotsIndicator.setViewPager2(findViewById(R.id.vPager))

        findViewById<ViewPager2>(R.id.vPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only position 2 switches the skip text to the done text. A position outside 0 to
                // 2 matches no branch and leaves both texts as they were.
                when (position) {
                    0 -> {
                        findViewById<TextView>(R.id.txtSkip).text = getString(R.string.intro_skip)
                        findViewById<TextView>(R.id.txtSlogan).text =
                            getString(R.string.intro_first_label)

                    }
                    1 -> {
                        findViewById<TextView>(R.id.txtSkip).text = getString(R.string.intro_skip)
                        findViewById<TextView>(R.id.txtSlogan).text =
                            getString(R.string.intro_second_label)

                    }
                    2 -> {
                        findViewById<TextView>(R.id.txtSkip).text = getString(R.string.intro_done)
                        findViewById<TextView>(R.id.txtSlogan).text =
                            getString(R.string.intro_third_label)
                        findViewById<TextView>(R.id.txtSkip).text = getString(R.string.intro_done)
                    }
                }
            }
        })

        findViewById<TextView>(R.id.txtSkip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The flag is written on the first tap of any kind, so one skip on page 0 already
                // marks the intro as seen.
                if (!SharedPrefs.getInstance().get("key_first_open_intro", Boolean::class.java, false)) {
                    SharedPrefs.getInstance().put("key_first_open_intro", true)
                }
                // For example, on page 1 a tap scrolls smoothly to page 2. On page 2 a tap starts
                // MainActivity and finish removes the intro from the back stack.
                if (findViewById<ViewPager2>(R.id.vPager).currentItem == 2) {
                    val intent = Intent(this@IntroActivity, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    findViewById<ViewPager2>(R.id.vPager).setCurrentItem(
                        findViewById<ViewPager2>(R.id.vPager).currentItem + 1,
                        true
                    )
                }
            }
        })

    }
}
