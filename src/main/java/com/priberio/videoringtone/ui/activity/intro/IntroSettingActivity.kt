/*
 * Shows three custom-layout slides in the AppIntro library's slider, with tinted indicator, skip
 * and done colors, a hidden status bar and transparent system bars. Both skip and done close the
 * activity after the library's own handling has run.
 */
package com.priberio.videoringtone.ui.activity.intro

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroCustomLayoutFragment
import com.priberio.videoringtone.R

class IntroSettingActivity : AppIntro() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Slides appear in the order they are added, each inflated from its own layout resource.
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.layout_intro1))
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.layout_intro2))
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.layout_intro3))

        setIndicatorEnabled(true)
        setColorSkipButton(ContextCompat.getColor(this, R.color.colorindicator))
        setColorDoneText(ContextCompat.getColor(this, R.color.colorindicator))
        setIndicatorColor(
            selectedIndicatorColor = ContextCompat.getColor(this, R.color.colorindicator),
            unselectedIndicatorColor = ContextCompat.getColor(this, R.color.gray)
        )

        // The status bar is hidden, and its color is still set transparent below.
        showStatusBar(false);


        setStatusBarColorRes(android.R.color.transparent);
        setNavBarColorRes(android.R.color.transparent);
    }

    /**
     * super runs first so AppIntro's default skip handling happens before the activity finishes.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        finish()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        finish()
    }
}
