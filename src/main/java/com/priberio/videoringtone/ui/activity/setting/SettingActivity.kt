/*
 * Shows the settings screen, sending each row's tap to navigation, sharing, rating, support or
 * policy pages, and handles in-app purchases. A PurchaseHelper is built in init with the listener
 * defined here. When its service connects, the listener asks for owned in-app items and turns each
 * one into a SharedPrefs flag. Tapping the in-app row opens a BillingDialog, which calls back
 * onBilling with a product id to start the billing flow. A successful update replaces
 * purchaseHistory and closes that dialog, and onDestroy ends the helper's connection.
 */
package com.priberio.videoringtone.ui.activity.setting

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.priberio.videoringtone.R
import com.priberio.videoringtone.ui.activity.intro.IntroSettingActivity
import com.priberio.videoringtone.ui.base.BaseActivity
import com.priberio.videoringtone.ui.dialog.BillingDialog
import com.priberio.videoringtone.utils.CommonUtils
import com.priberio.videoringtone.utils.PurchaseHelper
import com.priberio.videoringtone.utils.SharedPrefs

class SettingActivity : BaseActivity(), View.OnClickListener, BillingDialog.ICallback {
    /**
     * Null until the helper reports purchases; whatever it holds at that moment is passed into
     * each new BillingDialog.
     */
    private var purchaseHistory: List<Purchase>? = null
    /**
     * Created in init through InitBilling, so nothing may use it before init runs; onDestroy ends
     * its connection.
     */
    private lateinit var purchaseHelper: PurchaseHelper
    var TAG = "PurchaseActivity"
    /**
     * Assigned only when the in-app row is tapped, and replaced by a fresh dialog on every such
     * tap.
     */
    private lateinit var dialog: BillingDialog

    private fun InitBilling() {
        purchaseHelper = PurchaseHelper(this, getPurchaseHelperListener())
    }

    /**
     * Billing is set up before the click listeners, so the helper already exists when any row,
     * including the in-app one, can be tapped.
     */
    override fun init() {
        InitBilling()
        findViewById<RelativeLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.howToUse).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.policy).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rate).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.support).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.share).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.about).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.inApp).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.about -> {
                CommonUtils.getInstance().policy(this, 1)
            }
            R.id.howToUse -> {
                startActivity(Intent(this, IntroSettingActivity::class.java), null)
            }
            R.id.inApp -> {
                // Built with the purchase list known at this moment, and with this activity as
                // callback so the chosen product reaches onBilling.
                dialog = BillingDialog(this, purchaseHistory, "Upgrade to Premium")
                dialog.setCallback(this)
                dialog.show()
            }
            R.id.policy -> {
                CommonUtils.getInstance().policy(this, 0)
            }
            R.id.rate -> {
                CommonUtils.getInstance().rateApp(this)
            }
            R.id.share -> {
                CommonUtils.getInstance().shareApp(this)
            }
            R.id.support -> {
                CommonUtils.getInstance().support(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun onRestore() {

    }

    private fun getPurchaseHelperListener(): PurchaseHelper.PurchaseHelperListener {
        return object : PurchaseHelper.PurchaseHelperListener {
            override fun onSkuQueryResponse(skuDetails: List<SkuDetails>?) {
            }

            override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
                Log.d(TAG, "onPurchasesUpdated: $responseCode")
                // Only an OK code with a non-null list counts; that list replaces purchaseHistory
                // rather than being merged into it.
                if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    //handle successful purchase
                    Toast.makeText(this@SettingActivity, "Purchase success", Toast.LENGTH_LONG).show()
                    purchaseHistory = purchases
                    dialog.dismiss()
                }
            }

            /**
             * The result code is only logged; the in-app purchase query is issued whatever its
             * value.
             */
            override fun onServiceConnected(resultCode: Int) {
                Log.d(TAG, "onServiceConnected: $resultCode")
                //you can fetch the purchase history here
                purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP)
            }

            override fun onPurchasehistoryResponse(purchasedItems: List<Purchase>) {
                //get all the purchases here and save them in shared preferences
                purchaseHistory = purchasedItems
                // Each purchase sets at most one flag, checked in this order, so a purchase
                // listing several of these SKUs only sets the first match. Flags are only ever set
                // to true here, and an empty list sets none.
                for (purchase in purchasedItems) {
                    if (purchase.skus.contains("com.priberio.intolive.videoeditor.removeads")) {
                        SharedPrefs.getInstance().put("purchaseAll", true)
                    } else if (purchase.skus.contains("com.priberio.intolive.videoeditor.live")) {
                        SharedPrefs.getInstance().put("purchaseLive", true)
                    } else if (purchase.skus.contains("com.priberio.intolive.videoeditor.editor")) {
                        SharedPrefs.getInstance().put("purchaseEditor", true)
                    }
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        purchaseHelper.endConnection()
    }

    /**
     * Reached from the BillingDialog through ICallback with the product the user picked, and
     * always launched as an in-app type.
     */
    override fun onBilling(productId: String) {
        Log.e("TAGGG","onBilling: "+productId)
        purchaseHelper.launchBillingFLow(BillingClient.SkuType.INAPP, productId)
    }
}
