package com.lorvenex.banglavoicetotext

import android.app.Activity
import android.os.Looper
import android.view.View
import com.google.android.gms.ads.AdView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("BVTT_SETTINGS", 0)
    fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    fun Activity.click(s: String) = ArrayList<View>().also { window.decorView.findViewsWithText(it, s, 1) }
        .onEach { it.performClick() }.size.also { idle() }

    @Test
    fun bannerInPortraitOnly() {
        var a = start().get()
        val banner = a.bannerContainer!!.getChildAt(0) as AdView
        assertEquals(a.adManager!!.bannerAdUnitId, banner.adUnitId)
        assertEquals(a.bannerContainer!!.width, (banner.adSize!!.width * a.resources.displayMetrics.density).toInt())
        RuntimeEnvironment.setQualifiers("land")
        a = start().get()
        assertTrue(a.bannerContainer!!.visibility == View.GONE && a.bannerContainer!!.childCount == 0)
    }

    @Test
    fun interstitialPreloadedPastFiveShownPastSeven() {
        prefs.edit().putInt("adCount", 5).commit()
        val a = start().get()
        val fab = a.findViewById<View>(2131362092)
        fab.performClick(); idle()
        a.adManager!!.interstitialAd!!
        fab.performClick(); fab.performClick(); idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing && a.adManager!!.interstitialAd == null && a.adCount == 1)
    }

    @Test
    fun nativeAdReplacesSkeletonOnThemes() {
        val a = start().get()
        a.findViewById<View>(2131362149).performClick()
        assertTrue(a.skeleton!!.isSkeleton())
        idle()
        assertTrue(!a.skeleton!!.isSkeleton() && a.click(a.adManager!!.nativeAdUnitId) == 1)
    }

    @Test
    fun rewardOnlyWhenWatched() {
        val a = start().get()
        var earned = 0
        for (button in listOf(-2, -1)) {
            a.adManager!!.showRewardedAd { earned++ }
            idle()
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
            idle()
        }
        assertEquals(1, earned)
    }

    @Test
    fun ratePromptOnTenthStart() {
        for (button in listOf("Rate Now", "Cancel")) {
            prefs.edit().putInt("openCount", 10).commit()
            val a = start().get()
            var launched = false
            a.fontDeviceHandle = object : FakeReviewManager(a) {
                override fun launchReviewFlow(activity: Activity, info: ReviewInfo) =
                    super.launchReviewFlow(activity, info).also { launched = true }
            }
            assertTrue(a.click(button) == 1 && launched == (button == "Rate Now") && a.click("Rate 5 Star") == 0)
        }
    }

    @Test
    fun flexibleUpdateRestartsWhenDownloaded() {
        val controller = start()
        val helper = controller.get().reviewFlow!!
        var unregistered: Any? = null
        val fake = object : FakeAppUpdateManager(controller.get()) {
            override fun unregisterListener(l: InstallStateUpdatedListener) { unregistered = l }
        }
        helper.appUpdateManager = fake
        fake.registerListener(helper.stateListener!!)
        fake.setUpdateAvailable(2)
        helper.onUpdateInfo(fake.appUpdateInfo.result)
        assertTrue(fake.isConfirmationDialogVisible)
        fake.userAcceptsUpdate(); fake.downloadStarts(); fake.downloadCompletes(); idle()
        controller.get().click("Restart")
        assertTrue(fake.isInstallSplashScreenVisible)
        controller.pause().stop()
        assertEquals(helper.stateListener, unregistered)
    }
}
