package com.lorvenex.banglavoicetotext

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_MOVE
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import helpers.Note
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NotesTest {
    fun start(i: Intent? = null): MainActivity = Robolectric.buildActivity(MainActivity::class.java, i).setup().get()

    fun waitFor(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    fun notes(a: MainActivity): List<Note> {
        var n = listOf<Note>()
        thread { n = a.appDatabase.noteDao().all() }.join()
        return n
    }

    fun list(a: MainActivity, vararg titles: String): ListView {
        thread { for (t in titles) a.appDatabase.noteDao().insert(Note(0, t, t, 3, 30f, "left", "top")) }.join()
        a.openSavedNotes(null)
        val l = a.findViewById<ListView>(2131362599)
        waitFor { l.childCount > 0 }
        return l
    }

    fun touch(l: View, action: Int, x: Float, t: Long) = l.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x, 5f, 0))

    fun menu(a: MainActivity, id: Int, text: String): String {
        a.inputText.setText(" ")
        shadowOf(a).clickMenuItem(id)
        shadowOf(getMainLooper()).idle()
        a.inputText.setText(text)
        return a.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    @Test
    fun saveAsksTitleAndKeepsNoteOverRestart() {
        val a = start()
        assertEquals("Write something first to save note.", menu(a, 2131362596, "hello"))
        a.rightAlignButton!!.performClick()
        shadowOf(a).clickMenuItem(2131362596)
        getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick()
        shadowOf(a).clickMenuItem(2131362596)
        val input = shadowOf(getLatestAlertDialog()).view as EditText
        assertEquals("Untitled Note", input.text.toString())
        input.setText("Greeting")
        getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        waitFor { a.viewFlipper!!.displayedChild == 3 }
        val n = notes(start()).single()
        assertEquals(listOf("Greeting", "hello", "right"), listOf(n.title, n.text, n.align))
    }

    @Test
    fun listShowsEmptyViewNotesAndMicStartsNew() {
        val a = start(Intent(getApplication(), MainActivity::class.java).putExtra("page", "saved_note"))
        waitFor { a.viewFlipper!!.displayedChild == 3 }
        assertEquals(View.VISIBLE, a.findViewById<View>(2131362080).visibility)
        assertEquals("New", (list(a, "Old", "New").getChildAt(0) as TextView).text)
        a.micFab.performClick()
        assertEquals("Untitled Note" to "", a.toolbar!!.title to a.inputText.text.toString())
    }

    @Test
    fun swipeDeletesNoteAndTapReadsOneToEdit() {
        val a = start()
        val l = list(a, "Poem", "Drop")
        touch(l, MotionEvent.ACTION_DOWN, 5f, 0)
        touch(l, ACTION_MOVE, l.width * 0.3f, 40)
        touch(l, ACTION_MOVE, l.width * 0.8f, 80)
        touch(l, MotionEvent.ACTION_UP, l.width * 0.8f, 120)
        waitFor { notes(a).size == 1 && l.count == 1 }
        assertEquals(3, a.viewFlipper!!.displayedChild)
        touch(l, MotionEvent.ACTION_DOWN, 5f, 200)
        touch(l, MotionEvent.ACTION_UP, 5f, 250)
        waitFor { a.viewFlipper!!.displayedChild == 4 }
        assertEquals("Poem" to "Poem", a.toolbar!!.title to a.findViewById<TextView>(R.id.note_text).text.toString())
        a.micFab.performClick()
        val s = a.alignment!!
        assertEquals(listOf("Poem", 3, 30f, "left", "top"), listOf(a.inputText.text.toString(), s.fontStyle, s.fontSize, s.align, s.verticalAlign))
    }

    @Test
    fun shareOffersChooser() {
        val a = start()
        assertEquals("Write something first to share.", menu(a, 2131362625, "share me"))
        shadowOf(a).clickMenuItem(2131362625)
        val chooser = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("share me", chooser.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun versionOneDatabaseMigrates() {
        val db = getApplication().openOrCreateDatabase("saved_note", 0, null)
        db.execSQL("CREATE TABLE Note (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, text TEXT NOT NULL)")
        db.execSQL("INSERT INTO Note (title, text) VALUES (?, ?)", arrayOf("Old", "old text"))
        db.version = 1
        db.close()
        val n = notes(start()).single()
        assertEquals(listOf("Old", "old text", 1, 18f, null), listOf(n.title, n.text, n.fontStyle, n.fontSize, n.align))
    }
}
