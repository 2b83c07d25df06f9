package helpers

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.faltenreich.skeletonlayout.Skeleton
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.lorvenex.banglavoicetotext.MainActivity

class AdManager(val activity: MainActivity) {
    val context: Context = activity
    val bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111"
    val interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712"
    val nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110"
    var interstitialAd: InterstitialAd? = null

    fun showRewardedAd(onEarned: () -> Unit) {
        RewardedAd.load(context, "ca-app-pub-3940256099942544/5224354917", AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    ad.show(activity) { onEarned() }
                }
            })
    }
}

class BannerLayoutListener(val adManager: AdManager, val unitId: String, val adView: AdView) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        adView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val container = adView.parent as View
        adView.adSize = AdSize((container.width / container.resources.displayMetrics.density).toInt(), 50)
        adView.adUnitId = unitId
        adView.loadAd(AdRequest.Builder().build())
    }
}

class InterstitialLoadCallback(val adManager: AdManager) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        adManager.interstitialAd = ad
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                adManager.interstitialAd = null
            }
        }
    }
}

class NativeAdListener(val skeleton: Skeleton?, val templateView: TemplateView) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        templateView.setNativeAd(ad)
        skeleton!!.showOriginal()
    }
}

class RemoteConfigHelper
