package helpers

import android.content.Context
import android.graphics.Typeface
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.lorvenex.banglavoicetotext.MainActivity
import com.lorvenex.banglavoicetotext.R
import java.util.Locale

class EditorStyle {
    var align: String? = null
    var verticalAlign: String? = null
    var fontStyle = 1
    var fontSize = 18.0f
}

class FontItem(val number: Int, var name: String, val typeface: Typeface?) {
    override fun toString() = name
}

class FontStyleAdapter(ctx: Context, layout: Int, items: ArrayList<FontItem>?) :
    ArrayAdapter<FontItem>(ctx, layout, items!!) {
    var activity: MainActivity? = null
    var selectedStyle = 1

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getDropDownView(position, convertView, parent) as TextView
        row.typeface = getItem(position)!!.typeface
        row.setBackgroundResource(if (position + 1 == selectedStyle) R.drawable.button_on else 0)
        return row
    }
}

class SizeAdapter(ctx: Context, layout: Int, items: ArrayList<String>?) :
    ArrayAdapter<String>(ctx, layout, items!!) {
    var activity: MainActivity? = null
    var selectedSize = 18.0f

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getDropDownView(position, convertView, parent)
        row.setBackgroundResource(if (getItem(position)!!.toFloat() == selectedSize) R.drawable.button_on else 0)
        return row
    }
}

class FontAdapter(ctx: Context, layout: Int, items: ArrayList<String?>) :
    ArrayAdapter<String?>(ctx, layout, items) {
    var activity: MainActivity? = null
    var selectedFont = ""

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getDropDownView(position, convertView, parent)
        row.setBackgroundResource(if (getItem(position) == selectedFont) R.drawable.button_on else 0)
        return row
    }
}

class FontStyleSelectedListener(val activity: MainActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.alignment!!.fontStyle = position + 1
        activity.fontStyleAdapter!!.selectedStyle = position + 1
        activity.applyTextStyle()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

class SizeSelectedListener(val activity: MainActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val style = activity.alignment ?: return
        val size = activity.sizeItems!![position].toFloat()
        style.fontSize = size
        activity.sizeAdapter!!.selectedSize = size
        activity.applyTextStyle()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

class FontSelectedListener(val activity: MainActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.fontAdapter!!.selectedFont = activity.fontAdapter!!.getItem(position)!!
        for (t in arrayOf(activity.inputText, activity.outputText)) t.typeface = Typeface.create(t.typeface, position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

class BackspaceTouchListener(val activity: MainActivity) : View.OnTouchListener, Runnable {
    fun delete() = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))

    override fun run() {
        delete()
        activity.backspaceButton.postDelayed(this, 100)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                delete()
                view.postDelayed(this, 400)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.removeCallbacks(this)
        }
        return true
    }
}

class UndoRedoHelper {
    var isUndoOrRedo = false
    var editText: EditText? = null
    var history: EditHistory? = null

    inner class TextChangeWatcher : TextWatcher {
        var removed = ""

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            removed = s.substring(start, start + count)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!isUndoOrRedo) history!!.add(Triple(start, removed, s.substring(start, start + count)))
        }

        override fun afterTextChanged(s: Editable) {}
    }

    class EditHistory {
        var maxSize = 0
        val edits = ArrayList<Triple<Int, String, String>>()

        fun add(edit: Triple<Int, String, String>) {
            edits.add(edit)
            trim()
        }

        fun trim() {
            while (edits.size > maxSize) edits.removeAt(0)
        }
    }
}

class SpeechController {
    lateinit var tts: TextToSpeech
    var isSpeaking = false
    var maxLength = 0
    var isReady = false
    var lastSpokenAt = 0L
    var context: Context? = null
    var activity: MainActivity? = null
    var fullTextButton: ImageButton? = null
    var outputButton: ImageButton? = null

    fun speak(text: String) {
        if (isSpeaking) {
            tts.stop()
            done()
        } else if (text.isBlank()) {
            Toast.makeText(context, "Write something first to speak.", Toast.LENGTH_SHORT).show()
        } else if (isReady) {
            isSpeaking = true
            fullTextButton!!.setImageResource(R.drawable.stop)
            outputButton!!.setImageResource(R.drawable.stop)
            tts.speak(text.take(maxLength), TextToSpeech.QUEUE_FLUSH, null, "speech")
        }
    }

    fun done() {
        isSpeaking = false
        fullTextButton!!.setImageResource(R.drawable.speak)
        outputButton!!.setImageResource(R.drawable.speak)
    }

    fun shutdown() = tts.shutdown()

    companion object {
        val LOCALE_US: Locale = Locale.US
        val LOCALE_BANGLA = Locale("bn", "BD")
    }
}

class TtsInitListener(val controller: SpeechController) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) return
        val c = controller
        c.tts.setLanguage(if (c.activity!!.languageCode == "en") SpeechController.LOCALE_US else SpeechController.LOCALE_BANGLA)
        c.isReady = true
        c.tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {}

            override fun onDone(utteranceId: String?) = c.activity!!.runOnUiThread { c.done() }

            override fun onError(utteranceId: String?) = onDone(utteranceId)
        })
    }
}
