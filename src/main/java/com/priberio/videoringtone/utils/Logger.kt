package com.priberio.videoringtone.utils

import android.util.Log

class Logger(private val tag: String) {
    fun e(msg: String) {
        Log.e(tag, msg)
    }
}

val logInstance = Logger("VideoRingtone")

// The property's getter already has the JVM name getLogInstance.
@JvmName("logger")
fun getLogInstance(): Logger = logInstance
