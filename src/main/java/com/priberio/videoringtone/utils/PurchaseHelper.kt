package com.priberio.videoringtone.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * Google Play Billing for one activity: connects at once and reports through the listener.
 */
class PurchaseHelper(private val activity: Activity, private val listener: PurchaseHelperListener) {

    interface PurchaseHelperListener {
        fun onServiceConnected(resultCode: Int)
        fun onPurchasehistoryResponse(purchasedItems: List<Purchase>)
        fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?)
        fun onSkuQueryResponse(skuDetails: List<SkuDetails>?)
    }

    private val billingClient = BillingClient.newBuilder(activity)
        .enablePendingPurchases()
        .setListener { result, purchases -> listener.onPurchasesUpdated(result.responseCode, purchases) }
        .build()

    /**
     * The setup result can arrive while this constructor still runs (it does when there is no
     * store); it is posted so callers have their PurchaseHelper assigned when it comes.
     */
    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                Handler(Looper.getMainLooper()).post { listener.onServiceConnected(result.responseCode) }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Reports the purchases of this type that are paid for (pending ones are left out).
     */
    fun getPurchasedItems(skuType: String) {
        billingClient.queryPurchasesAsync(skuType) { _, purchases ->
            listener.onPurchasehistoryResponse(purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED })
        }
    }

    /**
     * Looks the product up, then opens the store's purchase screen for it.
     */
    fun launchBillingFLow(skuType: String, productId: String) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(productId)).setType(skuType).build()
        billingClient.querySkuDetailsAsync(params) { _, skuDetails ->
            listener.onSkuQueryResponse(skuDetails)
            skuDetails?.firstOrNull()?.let {
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(it).build())
            }
        }
    }

    fun endConnection() {
        billingClient.endConnection()
    }
}
