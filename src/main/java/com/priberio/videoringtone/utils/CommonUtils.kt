package com.priberio.videoringtone.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

class CommonUtils private constructor() {

    /**
     * type 0 opens the privacy policy, 1 the about page.
     */
    fun policy(activity: Activity, type: Int) {
        val url = if (type == 0) PRIVACY_POLICY_URL else ABOUT_URL
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun rateApp(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
    }

    fun shareApp(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, STORE_URL + activity.packageName)
        activity.startActivity(Intent.createChooser(intent, "Share app"))
    }

    fun support(activity: Activity) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$SUPPORT_EMAIL"))
            .putExtra(Intent.EXTRA_SUBJECT, "Support: " + activity.applicationInfo.loadLabel(activity.packageManager))
        activity.startActivity(intent)
    }

    companion object {
        private const val PRIVACY_POLICY_URL = "https://example.com/privacy-policy"
        private const val ABOUT_URL = "https://example.com/about"
        private const val SUPPORT_EMAIL = "support@example.com"
        private const val STORE_URL = "https://play.google.com/store/apps/details?id="
        private val instance = CommonUtils()

        fun getInstance(): CommonUtils = instance
    }
}
