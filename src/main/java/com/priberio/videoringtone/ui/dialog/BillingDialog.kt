package com.priberio.videoringtone.ui.dialog

import android.content.Context
import android.widget.TextView
import com.android.billingclient.api.Purchase
import com.priberio.videoringtone.R
import com.priberio.videoringtone.ui.base.BaseDialog

/**
 * Lists the products for sale, marking those already bought; a tap hands the product id to the
 * callback.
 */
class BillingDialog(ctx: Context, private val purchases: List<Purchase>?, private val title: String) :
    BaseDialog<Any>(ctx) {

    interface ICallback {
        fun onBilling(productId: String)
    }

    private var callback: ICallback? = null

    override val layoutId: Int
        get() = R.layout.dialog_billing

    fun setCallback(callback: ICallback) {
        this.callback = callback
    }

    override fun initPresenter() {}

    override fun initView() {
        findViewById<TextView>(R.id.txt_title).text = title
        showProduct(R.id.txt_remove_ads, "com.priberio.intolive.videoeditor.removeads", "Remove ads and unlock everything")
        showProduct(R.id.txt_live, "com.priberio.intolive.videoeditor.live", "Unlimited live wallpapers")
        showProduct(R.id.txt_editor, "com.priberio.intolive.videoeditor.editor", "Unlimited video editing")
    }

    private fun showProduct(id: Int, productId: String, name: String) {
        val owned = purchases?.any { it.skus.contains(productId) } == true
        val view = findViewById<TextView>(id)
        view.text = if (owned) "$name (owned)" else name
        view.setOnClickListener { callback?.onBilling(productId) }
    }
}
