/*
 * Offers a single product. The buy button starts the billing flow for PRODUCT_ID. An OK result
 * stores remove_ads as true, returns RESULT_OK and closes the page; any other result shows a
 * failure toast and keeps the page open.
 */
package com.meldatro.apps.pingpongboard.ui.purchase

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.meldatro.apps.pingpongboard.R
import common.utils.PreferenceUtils

/** The remove-ads page: a paid purchase sets remove_ads, which hides the banner. */
class RemoveAdsActivity : AppCompatActivity(), PurchasesUpdatedListener {
    private val billingClient = BillingClient(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remove_ads)
        findViewById<View>(R.id.buyButton).setOnClickListener {
            billingClient.launchBillingFlow(this, PRODUCT_ID)
        }
    }

    /**
     * Every response code other than OK, a user cancel included, ends in the same toast.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            PreferenceUtils.putBoolean(this, "remove_ads", true)
            setResult(RESULT_OK)
            finish()
        } else {
            PreferenceUtils.showToast(this, getString(R.string.purchase_failed))
        }
    }

    companion object {
        const val PRODUCT_ID = "remove_ads"
    }
}
