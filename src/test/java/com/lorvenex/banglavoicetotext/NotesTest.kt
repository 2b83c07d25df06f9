/*
 * Covers saving, listing, opening, swiping away, sharing and migrating notes through
 * MainActivity's menu and saved-notes page. notes reads every row straight from the Room DAO, so
 * checks see what reached the database; menu sets the editor text, fires a menu item and drains
 * the looper; touch sends raw touches at y = 5 with explicit event times.
 */
package com.lorvenex.banglavoicetotext

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.Intent
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import helpers.Note
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NotesTest {
    /**
     * The query runs on a joined separate thread because Room by default refuses main-thread
     * queries.
     */
    fun MainActivity.notes() = ArrayList<Note>().also { thread { it.addAll(appDatabase.noteDao().all()) }.join() }

    fun MainActivity.menu(id: Int, text: String) {
        inputText.setText(text)
        shadowOf(this).clickMenuItem(id)
        idle()
    }

    fun ListView.touch(action: Int, x: Float, time: Long) = dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 5f, 0))

    @Test
    fun saveAsksTitleAndKeepsNoteOverRestart() {
        val a = start()
        a.menu(R.id.menu_save, " ")
        assertEquals("Write something first to save note.", a.snack())
        a.rightAlignButton!!.performClick()
        a.menu(R.id.menu_save, "hello")
        // Cancelling the title dialog stores nothing; single() below would fail on a second note.
        press(BUTTON_NEGATIVE)
        a.menu(R.id.menu_save, "hello")
        val title = shadowOf(dialog()).view as EditText
        assertEquals("Untitled Note", title.text.toString())
        title.setText("Greeting")
        press()
        // Page 3 of the flipper is the saved-notes list, shown once the save has finished.
        waitFor { a.viewFlipper!!.displayedChild == 3 }
        val note = start().notes().single()
        assertEquals(listOf("Greeting", "hello", "right"), listOf(note.title, note.text, note.align))
    }

    @Test
    fun listStartsNewReadsEditsAndDeletes() {
        val a = start("page", "saved_note")
        waitFor { a.viewFlipper!!.displayedChild == 3 }
        assertEquals(true, a.findViewById<TextView>(R.id.empty_notes).isShown)
        a.micFab.performClick()
        assertEquals("Untitled Note" to "", a.toolbar!!.title to a.text())
        thread { for (t in listOf("Poem", "Drop")) a.appDatabase.noteDao().insert(Note(0, t, t, 3, 30f, "left", "top")) }.join()
        a.openSavedNotes(null)
        val l = a.findViewById<ListView>(R.id.notes_list)
        waitFor { l.childCount == 2 }
        // The later insert, Drop, is listed first.
        assertEquals("Drop", (l.getChildAt(0) as TextView).text)
        // The swipe starts on the top row, Drop, and ends at 80% of the list width, past half the
        // width, which counts as a dismissal; rising event times give the velocity tracker a time
        // base.
        l.touch(MotionEvent.ACTION_DOWN, 5f, 0)
        l.touch(MotionEvent.ACTION_MOVE, l.width * 0.3f, 40)
        l.touch(MotionEvent.ACTION_MOVE, l.width * 0.8f, 80)
        l.touch(MotionEvent.ACTION_UP, l.width * 0.8f, 120)
        waitFor { a.notes().size == 1 && l.count == 1 }
        // A down and up at one point is a plain tap, which opens Poem on page 4.
        l.touch(MotionEvent.ACTION_DOWN, 5f, 200)
        l.touch(MotionEvent.ACTION_UP, 5f, 250)
        waitFor { a.viewFlipper!!.displayedChild == 4 }
        assertEquals("Poem" to "Poem", a.toolbar!!.title to a.text(R.id.note_text))
        a.micFab.performClick()
        val style = a.alignment!!
        assertEquals(listOf("Poem", 3, 30f, "left", "top"), listOf(a.text(), style.fontStyle, style.fontSize, style.align, style.verticalAlign))
    }

    @Test
    fun shareOffersChooser() {
        val a = start()
        a.menu(R.id.menu_share, " ")
        assertEquals("Write something first to share.", a.snack())
        a.menu(R.id.menu_share, "share me")
        val chooser = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("share me", chooser.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun versionOneDatabaseMigrates() {
        // Builds the version-1 file by hand, a Note table with only id, title and text and
        // user_version 1, so Room runs its migrations when the app opens "saved_note".
        val db = getApplication().openOrCreateDatabase("saved_note", 0, null)
        db.execSQL("CREATE TABLE Note (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, text TEXT NOT NULL)")
        db.execSQL("INSERT INTO Note (title, text) VALUES (?, ?)", arrayOf("Old", "old text"))
        db.version = 1
        db.close()
        val note = start().notes().single()
        // The migrated row keeps its values and gains fontStyle 1, fontSize 18 and a null align.
        assertEquals(listOf("Old", "old text", 1, 18f, null), listOf(note.title, note.text, note.fontStyle, note.fontSize, note.align))
    }
}
