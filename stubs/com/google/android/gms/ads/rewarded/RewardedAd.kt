// Stand-in for Google Mobile Ads' rewarded ad: a dialog that grants the reward only when watched through.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.OnUserEarnedRewardListener

interface RewardItem

class RewardedAd(val adUnitId: String) {
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        AlertDialog.Builder(activity).setTitle("Ad $adUnitId")
            .setPositiveButton("Watched") { _, _ -> listener.onUserEarnedReward(object : RewardItem {}) }
            .setNegativeButton("Close", null).show()
    }

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            // Always succeeds; the real load can report onAdFailedToLoad instead.
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(RewardedAd(adUnitId)) }
        }
    }
}

abstract class RewardedAdLoadCallback {
    abstract fun onAdLoaded(ad: RewardedAd)
}
