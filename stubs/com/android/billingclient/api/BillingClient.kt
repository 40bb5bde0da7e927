// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// There is no store here: every purchase answers that the item was not bought.
package com.android.billingclient.api

import android.app.Activity

class BillingResult(val responseCode: Int)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult)
}

class BillingClient(private val listener: PurchasesUpdatedListener) {
    fun launchBillingFlow(activity: Activity, productId: String): BillingResult {
        val result = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE)
        listener.onPurchasesUpdated(result)
        return result
    }

    object BillingResponseCode {
        const val OK = 0
        const val BILLING_UNAVAILABLE = 3
    }
}
