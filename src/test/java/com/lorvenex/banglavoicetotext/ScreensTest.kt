/*
 * Checks navigation around MainActivity: drawer items, the themes grid, the translate screen,
 * launches carrying push-notification extras, and the back button at each level. back sends a
 * press through the dispatcher and drains the looper; theme builds one grid cell through the
 * adapter so its text can be read without layout.
 */
package com.lorvenex.banglavoicetotext

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.Intent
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    fun MainActivity.back() = onBackPressedDispatcher.onBackPressed().also { idle() }
    fun MainActivity.theme(i: Int) = findViewById<GridView>(R.id.themes_grid).let { it.adapter.getView(i, null, it) as TextView }

    @Test
    fun drawer() {
        val a = start()
        for (id in listOf(R.id.nav_keyboard, R.id.nav_auto_symbol, R.id.nav_voice_settings, R.id.nav_translate, R.id.nav_saved_notes)) {
            // The drawer opens without animation, but its closing slide only advances through
            // computeScroll calls, hence the loop in waitFor.
            a.drawerLayout.openDrawer(START, false)
            a.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(id, 0)
            waitFor { a.drawerLayout.computeScroll(); !a.drawerLayout.isDrawerOpen(START) }
        }
        assertEquals(listOf("Keyboard:     On", "Auto Symbol:     Off", true, true, false, true, TranslateActivity::class.java.name),
            listOf(a.keyboardMenuItem!!.title, a.autoSymbolMenuItem!!.title, a.inputText.showSoftInputOnFocus,
                a.prefs!!.getBoolean("isKeyboard", false), a.prefs!!.getBoolean("isAutopilot", true), a.speechDialog!!.isShowing,
                shadowOf(a).nextStartedActivity.component!!.className))
        waitFor { a.viewFlipper!!.displayedChild == 3 }
    }

    @Test
    fun themes() {
        val a = start()
        a.themesFab.performClick()
        assertEquals(5 to 8, a.viewFlipper!!.displayedChild to a.findViewById<GridView>(R.id.themes_grid).count)
        a.theme(0).performClick()
        val b = start()
        // The choice outlives the activity: a new one uses Theme_Red and marks the first cell with
        // a check.
        assertEquals(R.style.Theme_Red to "✓ Red", b.themeResId to b.theme(0).text)
    }

    @Test
    fun translate() {
        // Starting MainActivity with page=translate makes it start TranslateActivity, and that
        // intent builds the activity under test.
        val t = buildActivity(TranslateActivity::class.java, shadowOf(start("page", "translate")).nextStartedActivity).setup().get()
        val views = t.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val (direction, input, go, _, send) = (0..4).map { views.getChildAt(it) }
        direction.performClick()
        (input as EditText).setText("Hello")
        go.performClick()
        val sent = shadowOf(t).nextStartedActivityForResult.intent
        // After the direction toggle the target is bn, and the text goes out as
        // ACTION_PROCESS_TEXT for a result.
        assertEquals(listOf(Intent.ACTION_PROCESS_TEXT, "Hello", "bn"),
            listOf(sent.action, sent.getStringExtra(Intent.EXTRA_PROCESS_TEXT), sent.getStringExtra("to")))
        shadowOf(t).receiveResult(sent, Activity.RESULT_OK, Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "হ্যালো"))
        send.performClick()
        assertEquals("হ্যালো", start(shadowOf(t).nextStartedActivity).text())
    }

    @Test
    fun pushLinks() {
        start("popup", "https://p/")
        press(BUTTON_NEGATIVE)
        assertFalse(dialog().isShowing)
        start("campaign_id", "7")
        // The long idles let delayed work posted by these launches run before the log is read.
        idle(2000)
        start("google.message_id", "1")
        idle(7000)
        val logs = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(logs.containsAll(listOf("open_campaign", "open_notification")))
        val u = start(Intent().putExtra("fcm", "1").putExtra("url", "https://example.org/"))
        assertTrue(u.isFinishing && shadowOf(u).nextStartedActivity.dataString == "https://example.org/")
    }

    @Test
    fun back() {
        val a = start()
        a.drawerLayout.openDrawer(START, false)
        a.back()
        waitFor { a.drawerLayout.computeScroll(); !a.drawerLayout.isDrawerOpen(START) }
        assertFalse(shadowOf(a).isTaskMovedToBack)
        a.openThemes()
        a.back()
        // Back from the themes page returns to page 0 and shows the mic button instead of leaving.
        assertTrue(a.viewFlipper!!.displayedChild == 0 && a.micFab.isOrWillBeShown && !shadowOf(a).isTaskMovedToBack)
        a.back()
        // On the home page with an empty editor, back moves the task to the background rather than
        // finishing.
        assertTrue(shadowOf(a).isTaskMovedToBack)
        a.inputText.setText("note")
        a.back()
        // With unsaved text, back asks first; the negative button keeps the activity and the
        // positive one finishes it.
        assertEquals("Exit without saving note?", dialogTitle())
        press(BUTTON_NEGATIVE)
        assertFalse(dialog().isShowing || a.isFinishing)
        a.back()
        press()
        assertTrue(a.isFinishing)
    }
}
