package com.lorvenex.banglavoicetotext

import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import helpers.Note

@Database(entities = [Note::class], version = 3, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao

    companion object {
        @JvmField
        val FIRST_MIGRATION = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE Note ADD COLUMN fontStyle INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE Note ADD COLUMN fontSize REAL NOT NULL DEFAULT 18")
            }
        }

        @JvmField
        val SECOND_MIGRATION = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE Note ADD COLUMN align TEXT")
                db.execSQL("ALTER TABLE Note ADD COLUMN verticalAlign TEXT")
            }
        }
    }
}

@Dao
interface NoteDao {
    @Query("SELECT * FROM Note ORDER BY id DESC")
    fun all(): List<Note>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(note: Note): Long

    @Delete
    fun delete(note: Note)
}

class NoteTitleClickListener(val activity: MainActivity, val input: EditText) : DialogInterface.OnClickListener {
    class SavedNote(val id: Int)

    override fun onClick(dialog: DialogInterface, which: Int) {
        val style = activity.alignment!!
        val note = Note(
            activity.currentNote?.id ?: 0, input.text.toString(), activity.inputText.text.toString(),
            style.fontStyle, style.fontSize, style.align, style.verticalAlign
        )
        AsyncTask.execute {
            val id = activity.appDatabase.noteDao().insert(note).toInt()
            activity.runOnUiThread { activity.openSavedNotes(SavedNote(id)) }
        }
    }
}

class NoteTitleCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.cancel()
}

class NoteListLoader(
    val activity: MainActivity,
    val context: Context,
    val listView: ListView,
    val savedNote: NoteTitleClickListener.SavedNote?
) : Runnable {
    override fun run() {
        val all = activity.appDatabase.noteDao().all()
        activity.runOnUiThread {
            val notes = activity.notes!!
            notes.addAll(all)
            listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, notes)
            activity.viewFlipper!!.displayedChild = 3
            activity.toolbar!!.title = "Saved Notes"
            activity.saveMenuItem?.isVisible = false
            activity.shareMenuItem?.isVisible = false
            activity.languageFab.hide()
            activity.scanFab.hide()
            activity.micFab.setImageResource(android.R.drawable.ic_input_add)
            activity.micFab.show()
            listView.setSelection(notes.indexOfFirst { it.id == savedNote?.id })
        }
    }
}
