/*
 * Shared helpers for the Robolectric tests: launching MainActivity with a back-end URL in place,
 * driving the paused main looper, and reading text, snackbars and dialogs.
 */
package com.lorvenex.banglavoicetotext

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

fun prefs(name: String = "BVTT_SETTINGS") = RuntimeEnvironment.getApplication().getSharedPreferences(name, 0)

/**
 * Port 0 lets the system pick a free port for backend_url; call this before launch, which keeps an
 * existing URL.
 */
fun startBackend() = backend.start(0).also {
    prefs("com.lorvenex.banglavoicetotext_preferences").edit()
        .putString("backend_url", "http://127.0.0.1:${it.address.port}/api/").commit()
}

// Every run talks to loopback only: to the stand-in back end where a test starts it, else to a closed port
fun launch(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).also {
    val settings = prefs("com.lorvenex.banglavoicetotext_preferences")
    if (!settings.contains("backend_url")) settings.edit().putString("backend_url", "http://127.0.0.1:1/api/").commit()
}.setup().also {
    // Clearing the static SnackbarManager singleton gives the next snackbar a new manager, so
    // queued state from an earlier activity does not carry over.
    ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null)
}

fun start(intent: Intent? = null) = launch(intent).get()

fun start(key: String, value: String) = start(Intent().putExtra(key, value))

fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun waitFor(done: () -> Boolean) {
    // Each round idles 50 ms of looper time and sleeps 50 ms for background threads, so 200 rounds
    // allow about 10 s before the final assert fails.
    repeat(200) {
        if (done()) return
        idle()
        Thread.sleep(50)
    }
    assertTrue(done())
}

fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }

fun MainActivity.text(id: Int = inputText.id) = findViewById<TextView>(id).text.toString()

fun MainActivity.snack() = text(com.google.android.material.R.id.snackbar_text)

fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

fun dialogTitle() = shadowOf(dialog()).title.toString()

fun press(button: Int = AlertDialog.BUTTON_POSITIVE) = dialog().getButton(button).performClick().also { idle() }
