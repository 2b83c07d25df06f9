package com.lorvenex.banglavoicetotext

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    val server = backend.start(0)
    val app = RuntimeEnvironment.getApplication()
    val prefs = app.getSharedPreferences("com.lorvenex.banglavoicetotext_preferences", 0)
    lateinit var activity: MainActivity

    fun start(device: String) {
        Settings.Secure.putString(app.contentResolver, "android_id", device)
        prefs.edit().putString("backend_url", "http://127.0.0.1:${server.address.port}/api/").commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop(0)

    fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
        fail()
    }

    fun tap(id: Int) = activity.findViewById<View>(id).performClick()
    fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    fun points(n: Int) = waitFor { text(R.id.available_points) == "Available: $n" }
    fun title() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()
    fun press() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    fun picked() = shadowOf(activity).nextStartedActivityForResult.intent

    @Test
    fun rewardPointsAndNotificationStatus() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        start("rewards")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(36, prefs.getString("fcm_device_token", "")!!.length)
        tap(R.id.fab_reward)
        points(0)
        waitFor { prefs.contains("deviceData") }
        tap(R.id.daily_bonus)
        points(5)
        tap(R.id.daily_bonus)
        tap(R.id.watch_ad)
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        press()
        points(8)
        tap(R.id.share_app)
        points(10)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        tap(R.id.rate_app)
        points(12)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertEquals("Total: 12", text(R.id.total_points))
        tap(R.id.history_text)
        waitFor { activity.rewardController.historyAdapter.itemCount == 4 }
        // the alert of 5 s after start
        waitFor { P6.f_2.shown?.context == activity }
        (P6.f_2.shown as ViewGroup).getChildAt(4).performClick()
        val settings = picked()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        notifications.setNotificationsEnabled(true)
        shadowOf(activity).receiveResult(settings, RESULT_OK, null)
        waitFor { backend.devices["rewards"]!!.notification }
    }

    @Test
    fun scanner() {
        start("scanner")
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        ReflectionHelpers.setField(network, "mTypeName", "MOBILE")
        tap(R.id.fab_scan)
        assertEquals("No reward point available", title())
        press()
        points(0)
        assertEquals(6, activity.viewFlipper!!.displayedChild)
        tap(R.id.daily_bonus)
        points(5)
        tap(R.id.fab_scan)
        assertEquals("Image Scanner Instruction", title())
        press()
        shadowOf(Looper.getMainLooper()).idle()
        val image = BufferedImage(400, 100, BufferedImage.TYPE_BYTE_GRAY)
        image.createGraphics().apply { font = font.deriveFont(40f) }.drawString("HELLO WORLD", 20, 65)
        val file = File.createTempFile("scan", ".png")
        ImageIO.write(image, "png", file)
        shadowOf(activity).receiveResult(picked(), RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { activity.outputText.text.toString() == "HELLO WORLD" }
        assertEquals(View.VISIBLE, activity.panelB.visibility)
        points(3)
        assertEquals("Used: 2", text(R.id.used_points))
        tap(R.id.fab_scan)
        assertEquals(Intent.ACTION_GET_CONTENT, picked().action)
        shadowOf(network).setConnectionStatus(false)
        tap(R.id.fab_scan)
        assertEquals("No Interenet Connection", title())
    }
}
