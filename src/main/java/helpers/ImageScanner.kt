package helpers

import android.app.AlertDialog
import androidx.activity.result.contract.ActivityResultContracts
import com.lorvenex.banglavoicetotext.MainActivity

class ImageScanner(val activity: MainActivity, val dialog: AlertDialog.Builder) {
    var scanResult: String? = null

    val picker = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) activity.repository.post("scan", activity.contentResolver.openInputStream(uri)!!.readBytes()) { code, text ->
            if (code == 200) {
                scanResult = text
                activity.outputText.text = text
                activity.showScanPanel()
                activity.rewardController.showPoints()
            } else dialog.setTitle("Image Scanner").setMessage(text).setPositiveButton("ok", null).show()
        }
    }

    fun startScan() = picker.launch("image/*")
}
