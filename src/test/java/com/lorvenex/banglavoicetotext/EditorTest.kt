/*
 * Exercises MainActivity's editor under Robolectric: voice typing, speech output, the punctuation
 * keys, text styling and settings that outlive the activity. The say helper hands a transcript to
 * the shadow SpeechRecognizer as if spoken, backspace sends a raw touch to the backspace key, and
 * speakIcon reads which drawable resource the speak button was last given.
 */
package com.lorvenex.banglavoicetotext

import android.os.Bundle
import android.speech.RecognizerIntent.EXTRA_LANGUAGE
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EditorTest {
    fun MainActivity.say(words: String) = shadowOf(recognizer).triggerOnResults(Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(words)) })
    fun MainActivity.backspace(action: Int) = backspaceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
    fun MainActivity.speakIcon() = shadowOf(speakFullButton.drawable).createdFromResId

    @Test
    fun voiceTypingLanguageAndSpeech() {
        val a = start()
        val tts = shadowOf(a.ttsController!!.tts)
        tts.onInitListener.onInit(0)
        val asked = shadowOf(a).lastRequestedPermission
        // Denies RECORD_AUDIO; the assertSame then shows the denial makes the activity ask for
        // nothing new.
        a.onRequestPermissionsResult(2000, arrayOf(android.Manifest.permission.RECORD_AUDIO), intArrayOf(-1))
        assertSame("no new request after don't ask again", asked, shadowOf(a).lastRequestedPermission)
        a.tap(R.id.fab_mic); a.say("আমি কমা তুমি দাঁড়ি")
        // The second and fourth spoken words become a comma and a danda joined to the word before
        // them, so the editor holds "আমি, তুমি। " with a trailing space, and speech uses bn-BD.
        assertEquals(Locale("bn", "BD") to "আমি, তুমি। ", tts.currentLanguage to a.text())
        a.tap(R.id.fab_mic); shadowOf(a.recognizer).triggerOnError(4); idle()
        assertEquals("No Internet Connection.", a.snack())
        a.tap(R.id.fab_language); a.tap(R.id.fab_mic)
        val language = shadowOf(a.recognizer).lastRecognizerIntent.getStringExtra(EXTRA_LANGUAGE)
        // One language toggle switches recognition, speech output and the font list to English
        // together.
        assertEquals(listOf("en-US", Locale.US, "Font Style - 1"), listOf(language, tts.currentLanguage, a.fontItems!![0].name))
        a.speakFullButton.performClick()
        assertEquals("আমি, তুমি। " to R.drawable.stop, tts.lastSpokenText to a.speakIcon())
        a.speakFullButton.performClick()
        assertEquals(true to R.drawable.speak, tts.isStopped to a.speakIcon())
        // Text of only whitespace counts as empty.
        a.inputText.setText(" "); a.speakFullButton.performClick()
        assertEquals("Write something first to speak.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun keys() {
        val a = start()
        a.inputText.setText("ab"); a.inputText.setSelection(2)
        // Worked example: from "ab" with the cursor at the end, the keys add ",", " ", "।", "?"
        // and a line break, and backspace removes the line break again.
        for (id in listOf(R.id.key_comma, R.id.key_space, R.id.key_danda, R.id.key_question, R.id.key_enter, R.id.key_backspace)) a.tap(id)
        assertEquals("ab, ।?", a.text())
        a.inputText.setText("abcdefghij"); a.inputText.setSelection(10)
        // Holding backspace for 800 ms removes six characters; the further 800 ms after release
        // shows deletion stops, or fewer than four would remain.
        a.backspace(MotionEvent.ACTION_DOWN); idle(800); a.backspace(MotionEvent.ACTION_UP); idle(800)
        assertEquals("abcd", a.text())
    }

    @Test
    fun textStyle() {
        val a = start()
        a.sizeSpinner!!.setSelection(a.sizeAdapter!!.getPosition("30"))
        a.languageSpinner!!.setSelection(2)
        assertEquals(30f to MainActivity.fontStyle3, a.inputText.textSize to a.inputText.typeface)
        a.fontSpinner!!.setSelection(1)
        // Style 1 is Typeface.BOLD, and it reaches the output view as well as the input.
        assertEquals(1 to 1, a.inputText.typeface.style to a.outputText.typeface.style)
    }

    @Test
    fun settingsSurviveRestart() {
        val c = launch()
        val a = c.get()
        a.speechDialog!!.show()
        a.seekPitch!!.progress = 100; a.seekSpeed!!.progress = 25
        a.speechDialog!!.findViewById<View>(R.id.voice_close).performClick()
        a.inputText.setText("kept"); a.tap(R.id.fab_language)
        // The whole teardown down to destroy runs before a new activity starts, so that one sees
        // only what the first stored.
        c.pause().stop().destroy()
        val b = start()
        assertEquals(listOf("kept", "en", 100, 25), listOf(b.text(), b.languageCode, b.seekPitch!!.progress, b.seekSpeed!!.progress))
    }
}
