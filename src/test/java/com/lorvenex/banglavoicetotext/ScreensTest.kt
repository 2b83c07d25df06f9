package com.lorvenex.banglavoicetotext

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.core.view.GravityCompat.START
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    fun build(i: Intent = Intent()) = buildActivity(MainActivity::class.java, i).setup()
    fun start(k: String = "", v: String = "") = build(Intent().putExtra(k, v)).get()
    fun idle(a: MainActivity, ms: Long = 50) = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        a.drawerLayout.computeScroll()
    }
    fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    fun cell(a: MainActivity, i: Int) = a.findViewById<GridView>(2131362712).let { it.adapter.getView(i, null, it) as TextView }
    fun press(a: MainActivity, button: Int = 0) {
        if (button == 0) a.onBackPressedDispatcher.onBackPressed() else dialog().getButton(button).performClick()
        idle(a)
    }

    @Test
    fun drawer() {
        val a = start()
        for (id in listOf(2131362478, 2131362475, R.id.nav_voice_settings, R.id.nav_translate, R.id.nav_saved_notes)) {
            a.drawerLayout.openDrawer(START, false)
            a.findViewById<NavigationView>(2131362487).menu.performIdentifierAction(id, 0)
            idle(a)
            assertFalse(a.drawerLayout.isDrawerOpen(START))
        }
        assertEquals("Keyboard:     On", a.keyboardMenuItem!!.title)
        assertEquals("Auto Symbol:     Off", a.autoSymbolMenuItem!!.title)
        assertTrue(a.inputText.showSoftInputOnFocus && a.speechDialog!!.isShowing)
        assertTrue(a.prefs!!.getBoolean("isKeyboard", false) && !a.prefs!!.getBoolean("isAutopilot", true))
        assertEquals(TranslateActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        repeat(100) { if (a.viewFlipper!!.displayedChild != 3) idle(a).also { Thread.sleep(10) } }
        assertEquals(3, a.viewFlipper!!.displayedChild)
    }

    @Test
    fun themes() {
        val c = build()
        c.get().themesFab.performClick()
        assertEquals(5, c.get().viewFlipper!!.displayedChild)
        assertEquals(8, c.get().findViewById<GridView>(2131362712).count)
        assertEquals("✓ Green", cell(c.get(), 1).text)
        cell(c.get(), 0).performClick()
        idle(c.get())
        assertEquals(R.style.Theme_Red, c.get().themeResId)
        assertEquals("✓ Red", cell(c.get(), 0).text)
        assertEquals("Green", cell(c.get(), 1).text)
    }

    @Test
    fun translate() {
        val t = buildActivity(TranslateActivity::class.java, shadowOf(start("page", "translate")).nextStartedActivity).setup().get()
        val views = t.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val (direction, input, go, _, send) = (0..4).map { views.getChildAt(it) }
        direction.performClick()
        (input as EditText).setText("Hello")
        go.performClick()
        val sent = shadowOf(t).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PROCESS_TEXT, sent.action)
        assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_PROCESS_TEXT))
        assertEquals("bn", sent.getStringExtra("to"))
        assertFalse(sent.getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true))
        shadowOf(t).receiveResult(sent, Activity.RESULT_OK, Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "হ্যালো"))
        send.performClick()
        assertEquals("হ্যালো", build(shadowOf(t).nextStartedActivity).get().inputText.text.toString())
    }

    @Test
    fun pushLinks() {
        assertEquals(6, start("page", "reward_point").viewFlipper!!.displayedChild)
        for ((k, v) in mapOf("youtube" to "https://y/", "facebook" to "/x", "url" to "https://u/")) {
            val a = start(k, v)
            val view = shadowOf(a).nextStartedActivity
            assertTrue(a.isFinishing && view.action == Intent.ACTION_VIEW && view.dataString!!.endsWith(v))
        }
        val a = start("popup", "https://p/")
        assertEquals("Done", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).text)
        press(a, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(dialog().isShowing)
        idle(start("campaign_id", "7"), 100)
        idle(start("google.message_id", "1"), 350)
        val logs = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(logs.containsAll(listOf("open_campaign", "open_notification")))
    }

    @Test
    fun back() {
        val a = start()
        a.inputText.setText("")
        a.drawerLayout.openDrawer(START, false)
        press(a)
        assertFalse(a.drawerLayout.isDrawerOpen(START) || shadowOf(a).isTaskMovedToBack)
        a.openThemes()
        press(a)
        assertTrue(a.viewFlipper!!.displayedChild == 0 && a.micFab.isOrWillBeShown)
        press(a)
        assertTrue(shadowOf(a).isTaskMovedToBack)
        a.inputText.setText("note")
        press(a)
        assertEquals("Exit without saving note?", shadowOf(dialog()).title)
        press(a, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(dialog().isShowing || a.isFinishing)
        press(a)
        press(a, AlertDialog.BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
    }
}
