/*
 * Lambda wrappers that install a checked-change listener on a SwitchCompat or a click listener on
 * any View.
 */
package com.priberio.videoringtone.extenstion

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import android.widget.CompoundButton

fun SwitchCompat.onCheckedChanged(function:(button: CompoundButton, checked: Boolean) -> Unit) {
    setOnCheckedChangeListener { button, checked -> function(button, checked) }
}

/**
 * The clicked View is dropped, and any earlier click listener is replaced.
 */
fun View.onClick(function: () -> Unit) {
    setOnClickListener { function() }
}
