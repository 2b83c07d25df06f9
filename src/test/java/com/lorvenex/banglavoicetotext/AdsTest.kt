package com.lorvenex.banglavoicetotext

import android.app.Activity
import android.view.View
import com.google.android.gms.ads.AdView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    fun Activity.click(text: String) = ArrayList<View>().also { window.decorView.findViewsWithText(it, text, 1) }
        .onEach { it.performClick() }.size.also { idle() }

    @Test
    fun bannerSizedToItsContainer() {
        val a = start()
        val banner = a.bannerContainer!!.getChildAt(0) as AdView
        assertEquals(a.bannerContainer!!.width, (banner.adSize!!.width * a.resources.displayMetrics.density).toInt())
    }

    @Test
    fun interstitialPreloadedPastFiveShownPastSeven() {
        prefs().edit().putInt("adCount", 5).commit()
        val a = start()
        a.tap(R.id.fab_language)
        a.adManager!!.interstitialAd!!
        a.tap(R.id.fab_language); a.tap(R.id.fab_language)
        assertTrue(ShadowDialog.getLatestDialog().isShowing && a.adManager!!.interstitialAd == null && a.adCount == 1)
    }

    @Test
    fun nativeAdReplacesSkeletonOnThemes() {
        val a = start()
        a.findViewById<View>(R.id.tool_themes).performClick()
        val loading = a.skeleton!!.isSkeleton()
        idle()
        assertEquals(true to false, loading to a.skeleton!!.isSkeleton())
    }

    @Test
    fun ratePromptOnTenthStartAndFlexibleUpdate() {
        prefs().edit().putInt("openCount", 10).commit()
        val a = start()
        var launched = false
        a.reviewManager = object : FakeReviewManager(a) {
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo) =
                super.launchReviewFlow(activity, info).also { launched = true }
        }
        assertTrue(a.click("Rate Now") == 1 && launched && a.click("Rate 5 Star") == 0)
        val helper = a.updateHelper!!
        val fake = FakeAppUpdateManager(a)
        helper.appUpdateManager = fake
        fake.registerListener(helper.stateListener!!)
        fake.setUpdateAvailable(2)
        helper.onUpdateInfo(fake.appUpdateInfo.result)
        assertTrue(fake.isConfirmationDialogVisible)
        fake.userAcceptsUpdate(); fake.downloadStarts(); fake.downloadCompletes(); idle()
        a.click("Restart")
        assertTrue(fake.isInstallSplashScreenVisible)
    }
}
