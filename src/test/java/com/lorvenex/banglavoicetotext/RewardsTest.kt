/*
 * One scenario drives the reward page, the image scanner and the notification-status report
 * against the local back end from startBackend. The android_id "rewards" is the key the last check
 * looks up in backend.devices. points waits for the Available label to show a balance, and picked
 * returns the intent last started for a result.
 */
package com.lorvenex.banglavoicetotext

import android.app.Activity.RESULT_OK
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.view.ViewGroup
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    fun MainActivity.points(n: Int) = waitFor { text(R.id.available_points) == "Available: $n" }
    fun MainActivity.picked() = shadowOf(this).nextStartedActivityForResult.intent

    @Test
    fun rewardPointsScannerAndNotificationStatus() {
        val server = startBackend()
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        Settings.Secure.putString(app.contentResolver, "android_id", "rewards")
        val a = start()
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // Makes the active network report MOBILE as its type name.
        ReflectionHelpers.setField(network, "mTypeName", "MOBILE")
        a.tap(R.id.fab_scan)
        // With zero points the scan button shows this dialog, and confirming it opens page 6, the
        // reward page.
        assertEquals("No reward point available", dialogTitle())
        press()
        a.points(0)
        assertEquals(6, a.viewFlipper!!.displayedChild)
        a.tap(R.id.daily_bonus)
        // Worked balance: daily bonus 5, watched ad +3 gives 8, share +2 gives 10; these three
        // grants are the three history rows awaited below.
        a.points(5)
        a.tap(R.id.watch_ad)
        press()
        a.points(8)
        a.tap(R.id.share_app)
        a.points(10)
        assertEquals(Intent.ACTION_CHOOSER to "Total: 10", shadowOf(a).nextStartedActivity.action to a.text(R.id.total_points))
        a.tap(R.id.history_text)
        waitFor { a.rewardController.historyAdapter.itemCount == 3 }
        a.tap(R.id.fab_scan)
        assertEquals("Image Scanner Instruction", dialogTitle())
        press()
        // A 400 by 100 grey PNG with "HELLO WORLD" at 40 points becomes the picker's result;
        // recognition runs tesseract on the host, so it must be installed.
        val image = BufferedImage(400, 100, BufferedImage.TYPE_BYTE_GRAY)
        image.createGraphics().apply { font = font.deriveFont(40f) }.drawString("HELLO WORLD", 20, 65)
        val file = File.createTempFile("scan", ".png")
        ImageIO.write(image, "png", file)
        shadowOf(a).receiveResult(a.picked(), RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { a.outputText.text.toString() == "HELLO WORLD" }
        // The scan costs 2 points: 10 − 2 = 8.
        a.points(8)
        shadowOf(network).setConnectionStatus(false)
        a.tap(R.id.fab_scan)
        assertEquals("No Interenet Connection", dialogTitle())
        waitFor { P6.f_2.shown?.context == a }
        (P6.f_2.shown as ViewGroup).getChildAt(4).performClick()
        val settings = a.picked()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        notifications.setNotificationsEnabled(true)
        shadowOf(a).receiveResult(settings, RESULT_OK, null)
        waitFor { backend.devices["rewards"]!!.notification }
        server.stop(0)
    }
}
