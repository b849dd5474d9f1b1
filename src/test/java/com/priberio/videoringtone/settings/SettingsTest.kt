/*
 * Robolectric tests of SettingActivity and its intro and billing flows. Each settings row is
 * tapped and the Intent it records is checked; the intro is closed once by SKIP and once by two
 * NEXT taps then DONE. The billing tests check that a product tap changes nothing without a store.
 * They then pass fake purchase history to the activity's listener and check which SharedPrefs
 * purchase flags get set. paid() reads those flags in a fixed order, so expected lists match it.
 */
package com.priberio.videoringtone.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.billingclient.api.Purchase
import com.priberio.videoringtone.R
import com.priberio.videoringtone.ui.activity.intro.IntroSettingActivity
import com.priberio.videoringtone.ui.activity.setting.SettingActivity
import com.priberio.videoringtone.ui.dialog.BillingDialog
import com.priberio.videoringtone.utils.PurchaseHelper
import com.priberio.videoringtone.utils.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A getter, so each use reads the current test application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The order paid() reports flags in.
     */
    private val flags = listOf("purchaseAll", "purchaseLive", "purchaseEditor")
    /**
     * Only flags stored as true are kept; an unset flag reads as false.
     */
    private fun paid() = flags.filter { SharedPrefs.getInstance().get(it, Boolean::class.java) }

    private fun settings(): SettingActivity {
        // Idles the looper after setup, so work the screen posts on opening has run before any
        // tap.
        val s = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return s
    }

    /**
     * Depth-first search for the first TextView whose text equals t exactly, or null if none
     * matches.
     */
    private fun View.text(t: String): TextView? = when {
        this is TextView && text.toString() == t -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).text(t) }
        else -> null
    }

    @Test
    fun rowsSendTheirIntentsAndGuideCloses() {
        val s = settings()
        // Taps a row and takes the Intent it started.
        fun tap(id: Int): Intent { s.findViewById<View>(id).performClick(); return shadowOf(s).nextStartedActivity }
        val guide = tap(R.id.howToUse)
        assertEquals(IntroSettingActivity::class.java.name, guide.component!!.className)
        val policy = tap(R.id.policy)
        val about = tap(R.id.about)
        for (i in listOf(policy, about)) {
            assertEquals(Intent.ACTION_VIEW, i.action)
            assertTrue(i.dataString!!.startsWith("http"))
        }
        // The policy and about rows must open different pages.
        assertTrue(policy.data != about.data)
        val rate = tap(R.id.rate)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=" + app.packageName, rate.dataString)
        val share = tap(R.id.share)
        // Sharing goes through a chooser whose ACTION_SEND text ends with the app's package name.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))
        assertEquals("mailto", tap(R.id.support).data!!.scheme)

        // Skipping from the first intro page closes it.
        var intro = Robolectric.buildActivity(IntroSettingActivity::class.java, guide).setup().get()
        intro.window.decorView.text("SKIP")!!.performClick()
        assertTrue(intro.isFinishing)
        intro = Robolectric.buildActivity(IntroSettingActivity::class.java, guide).setup().get()
        val root = intro.window.decorView
        // Idles after each NEXT, since the page change runs on the looper before the next button
        // is looked up.
        repeat(2) { root.text("NEXT")!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(intro.isFinishing)
        // DONE appears only after the two NEXT taps and closes the intro.
        root.text("DONE")!!.performClick()
        assertTrue(intro.isFinishing)
    }

    @Test
    fun upgradeOpensPurchaseDialogAndProductTapAsksBillingUnpaid() {
        val s = settings()
        s.findViewById<View>(R.id.inApp).performClick()
        // Upgrade shows the BillingDialog.
        val d = ShadowDialog.getLatestDialog() as BillingDialog
        assertTrue(d.isShowing)
        assertEquals("Upgrade to Premium", d.findViewById<TextView>(R.id.txt_title).text.toString())
        // Before any purchase, no product is marked as owned.
        for (id in listOf(R.id.txt_remove_ads, R.id.txt_live, R.id.txt_editor)) {
            assertFalse(d.findViewById<TextView>(id).text.endsWith("(owned)"))
        }
        d.findViewById<View>(R.id.txt_live).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no store available, the tap only logs the product it asked for.
        assertTrue(ShadowLog.getLogsForTag("TAGGG").any { it.msg == "onBilling: com.priberio.intolive.videoeditor.live" })
        assertNull(shadowOf(s).nextStartedActivity)
        assertTrue(d.isShowing)
        // Nothing was started, the dialog stays open and no purchase flag was set.
        assertEquals(emptyList<String>(), paid())
    }

    // No store answers here, so the history listener is reached by reflection on the activity's
    // private getPurchaseHelperListener(), the listener it hands to PurchaseHelper.
    @Test
    fun purchaseHistorySetsOneFlagPerPurchaseInOrder() {
        val s = settings()
        assertEquals(emptyList<String>(), paid())
        // The private listener getter, made callable here.
        val m = SettingActivity::class.java.getDeclaredMethod("getPurchaseHelperListener").apply { isAccessible = true }
        val l = m.invoke(s) as PurchaseHelper.PurchaseHelperListener
        // Builds one purchase holding all the given products under the app's product prefix, in
        // state 1, with an empty signature.
        fun buy(vararg skus: String) = l.onPurchasehistoryResponse(listOf(Purchase(
            """{"productIds":[${skus.joinToString { "\"com.priberio.intolive.videoeditor.$it\"" }}],"purchaseState":1}""", "")))
        buy("editor", "live")
        // The editor-and-live purchase sets purchaseLive only, not purchaseEditor.
        assertEquals(listOf("purchaseLive"), paid())
        // An unknown product sets no flag.
        buy("other")
        buy("live", "removeads")
        // The live-and-removeads purchase adds purchaseAll.
        assertEquals(listOf("purchaseAll", "purchaseLive"), paid())
        buy("editor")
        // A purchase of the editor alone is what sets purchaseEditor.
        assertEquals(flags, paid())
        s.findViewById<View>(R.id.inApp).performClick()
        val d = ShadowDialog.getLatestDialog() as BillingDialog
        assertTrue(d.findViewById<TextView>(R.id.txt_editor).text.endsWith("(owned)"))
        // Only the editor is marked owned, even though the purchaseLive flag is set.
        assertFalse(d.findViewById<TextView>(R.id.txt_live).text.endsWith("(owned)"))
    }
}
