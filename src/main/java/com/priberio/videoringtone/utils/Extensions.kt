/*
 * Flips an ImageButton around its Y axis over 200 ms to show a two-state toggle. It swaps the icon
 * partway through on the main thread, then reports the new state to the caller.
 */
package com.priberio.videoringtone.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun ImageButton.toggleButton(
    flag: Boolean,
    rotationAngle: Float,
    firstIcon: Int,
    secondIcon: Int,
    action: (Boolean) -> Unit
) {
    // A true flag rotates back to 0 and shows firstIcon. A false flag rotates to rotationAngle and
    // shows secondIcon.
    if (flag) {
        // If the button already rests at 0, it jumps to the angle first so the animation has a
        // visible turn to make.
        if (rotationY == 0F)
            rotationY = rotationAngle
        animate().rotationY(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The callback receives the inverted flag once the flip ends. For example,
                // toggleButton(true, …) calls action(false).
                action(!flag)
            }
        }).duration = 200
        // swap the icon halfway through the flip
        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            setImageResource(firstIcon)
        }
    } else {
        // Mirrors the jump above: a button already at the target angle is reset to 0 so it visibly
        // rotates.
        if (rotationY == rotationAngle)
            rotationY = 0F
        animate().rotationY(rotationAngle).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                action(!flag)
            }
        }).duration = 200
        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            setImageResource(secondIcon)
        }
    }
}
