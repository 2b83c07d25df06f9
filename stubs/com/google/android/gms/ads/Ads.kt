// Stand-in for Google Mobile Ads (banner view, ad size, request, native ad loader, full-screen callback).
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

class AdSize(val width: Int, val height: Int)

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context) : TextView(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    fun loadAd(request: AdRequest) {
        // Sets text at once, unlike the real AdView, which loads asynchronously and notifies its
        // AdListener.
        text = "Ad ${adSize!!.width}x${adSize!!.height} ${adUnitId!!}"
    }
}

class AdLoader(val builder: Builder) {
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { builder.listener!!.onNativeAdLoaded(NativeAd("Ad ${builder.adUnitId}")) }
    }

    class Builder(val context: Context, val adUnitId: String) {
        var listener: NativeAd.OnNativeAdLoadedListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { this.listener = listener }

        fun build() = AdLoader(this)
    }
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: com.google.android.gms.ads.rewarded.RewardItem)
}
