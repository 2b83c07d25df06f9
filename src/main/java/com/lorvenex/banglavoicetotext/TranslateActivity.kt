package com.lorvenex.banglavoicetotext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

class TranslateActivity : Activity() {
    var fromBangla = true
    lateinit var resultText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val directionButton = Button(this)
        directionButton.text = "Bangla → English"
        directionButton.setOnClickListener {
            fromBangla = !fromBangla
            directionButton.text = if (fromBangla) "Bangla → English" else "English → Bangla"
        }
        val input = EditText(this)
        val translateButton = Button(this)
        translateButton.text = "Translate"
        translateButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
            intent.putExtra(Intent.EXTRA_PROCESS_TEXT, input.text.toString())
            intent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false)
            intent.putExtra("from", if (fromBangla) "bn" else "en")
            intent.putExtra("to", if (fromBangla) "en" else "bn")
            try {
                startActivityForResult(intent, 1)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "No translator found", Toast.LENGTH_LONG).show()
            }
        }
        resultText = TextView(this)
        val sendButton = Button(this)
        sendButton.text = "Send to Editor"
        sendButton.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent.putExtra("txt", resultText.text.toString()))
            finish()
        }
        for (view in arrayOf(directionButton, input, translateButton, resultText, sendButton)) layout.addView(view)
        setContentView(layout)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) resultText.text = data!!.getStringExtra(Intent.EXTRA_PROCESS_TEXT)
    }
}
