package helpers

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lorvenex.banglavoicetotext.MainActivity
import com.lorvenex.banglavoicetotext.R

@Entity
class Note(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var title: String,
    var text: String,
    var fontStyle: Int,
    var fontSize: Float,
    var align: String?,
    var verticalAlign: String?
) {
    override fun toString() = title
}

class NoteItemClickListener(val activity: MainActivity, val swipeListener: E6.b_2<*>) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (swipeListener.swiping) return
        val note = activity.notes!![position]
        activity.currentNote = note
        activity.viewFlipper!!.displayedChild = 4
        activity.findViewById<TextView>(R.id.note_text).text = note.text
        activity.toolbar!!.title = note.title
        activity.micFab.setImageResource(android.R.drawable.ic_menu_edit)
    }
}
