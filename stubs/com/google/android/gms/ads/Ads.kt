// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// There is no ad network here: loadAd reports through the listener that no ad could be loaded.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String, val domain: String)

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adListener: AdListener? = null
    var adSize: AdSize? = null
    var adUnitId: String? = null

    fun loadAd(request: AdRequest) {
        adListener?.onAdFailedToLoad(LoadAdError(3, "No ad network is reachable", "stand-in"))
    }
}
