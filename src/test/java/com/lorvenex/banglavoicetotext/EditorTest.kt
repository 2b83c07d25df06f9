package com.lorvenex.banglavoicetotext

import android.content.ClipboardManager
import android.os.Bundle
import android.os.Looper
import android.speech.RecognizerIntent.EXTRA_LANGUAGE
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EditorTest {
    fun start(): MainActivity {
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
    fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick()
    fun MainActivity.click(id: Int) = tap(id).also { idle() }
    fun MainActivity.say(words: String) = shadowOf(recognizer).triggerOnResults(Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(words)) })
    fun MainActivity.text() = inputText.text.toString()
    fun MainActivity.clip() = getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
    fun MainActivity.snack() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    fun icon(v: ImageView?) = shadowOf(v!!.drawable).createdFromResId
    fun touch(action: Int, a: MainActivity) = a.backspaceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    @Test
    fun voiceTypingAndLanguage() {
        val a = start()
        val tts = shadowOf(a.ttsController!!.tts)
        tts.onInitListener.onInit(0)
        a.click(2131362091); a.say("আমি কমা তুমি দাঁড়ি")
        assertEquals(listOf("bn-BD", Locale("bn", "BD"), "আমি, তুমি। "),
            listOf(shadowOf(a.recognizer).lastRecognizerIntent.getStringExtra(EXTRA_LANGUAGE), tts.currentLanguage, a.text()))
        a.click(2131362091); shadowOf(a.recognizer).triggerOnError(4); idle()
        assertEquals("No Internet Connection." to View.INVISIBLE, a.snack() to a.progressBar.visibility)
        a.click(2131362092); a.inputText.setText(""); a.click(2131362091); a.say("yes comma sir full stop")
        assertEquals(listOf("en-US", Locale.US, "Font Style - 1", "yes, sir. "), listOf(shadowOf(a.recognizer)
            .lastRecognizerIntent.getStringExtra(EXTRA_LANGUAGE), tts.currentLanguage, a.fontItems!![0].name, a.text()))
    }

    @Test
    fun keys() {
        val a = start()
        a.inputText.setText("ab"); a.inputText.setSelection(2)
        for (id in listOf(2131361955, 2131361963, 2131361957, 2131361960, 2131361959, 2131361952)) a.click(id)
        assertEquals("ab, ।?", a.text())
        a.inputText.setText("abcdefghij"); a.inputText.setSelection(10)
        touch(MotionEvent.ACTION_DOWN, a); idle(800); touch(MotionEvent.ACTION_UP, a); idle(800)
        a.click(2131361956)
        assertEquals("abcd" to "abcd", a.text() to a.clip())
        a.click(2131361954)
        assertEquals("", a.text())
    }

    @Test
    fun textStyle() {
        val a = start()
        a.click(2131362143); a.click(2131362146)
        a.sizeSpinner!!.setSelection(a.sizeAdapter!!.getPosition("30"))
        a.languageSpinner!!.setSelection(2)
        assertEquals(listOf(2131231912, 2131231912, 30f, MainActivity.fontStyle3), listOf(shadowOf(a.leftAlignButton.background)
            .createdFromResId, shadowOf(a.topAlignButton!!.background).createdFromResId, a.inputText.textSize, a.inputText.typeface))
        a.fontSpinner!!.setSelection(1)
        assertEquals(1 to 1, a.inputText.typeface.style to a.outputText.typeface.style)
    }

    @Test
    fun speechAndOutputPanel() {
        val a = start()
        val tts = shadowOf(a.ttsController!!.tts)
        tts.onInitListener.onInit(0)
        a.inputText.setText("ab"); a.tap(2131361958)
        assertEquals("ab" to R.drawable.stop, tts.lastSpokenText to icon(a.speakFullButton))
        a.tap(2131361958)
        assertEquals(true to R.drawable.speak, tts.isStopped to icon(a.speakButton))
        a.inputText.setText(" "); a.tap(2131361958)
        assertEquals("Write something first to speak.", ShadowToast.getTextOfLatestToast())
        a.click(2131361962); a.click(2131362155)
        assertEquals(listOf(View.VISIBLE, View.GONE, "Write something first to share."),
            listOf(a.panelB.visibility, a.panelA.visibility, a.snack()))
        a.outputText.text = "cd"; a.tap(2131362551)
        assertEquals("cd" to R.drawable.stop, tts.lastSpokenText to icon(a.speakButton))
        a.click(2131361921)
        assertEquals(listOf(View.GONE, View.VISIBLE, R.drawable.speak), listOf(a.panelB.visibility, a.panelA.visibility, icon(a.speakButton)))
    }

    @Test
    fun settingsSurviveRestart() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        a.speechDialog!!.show()
        a.seekPitch!!.progress = 100; a.seekSpeed!!.progress = 25
        a.speechDialog!!.findViewById<View>(2131362001).performClick()
        val params = ReflectionHelpers.getField<Bundle>(a.ttsController!!.tts, "mParams")
        assertEquals(200 to 50, params.getInt("pitch") to params.getInt("rate"))
        a.inputText.setText("kept"); a.click(2131362092)
        c.pause().stop().destroy()
        RuntimeEnvironment.setQualifiers("+land")
        val b = start()
        b.click(2131362073)
        assertEquals(listOf("kept", "en", 100, 25, true, View.GONE, View.GONE), listOf(b.text(), b.languageCode,
            b.seekPitch!!.progress, b.seekSpeed!!.progress, b.listening,
            b.adContainer!!.visibility, b.toolsPanel.visibility))
    }
}
