package com.lorvenex.banglavoicetotext

import android.content.DialogInterface

// earnedPoints stays -1 while the back end has not answered it (MainActivity checks earnedPoints < 0)
class DeviceData {
    var earnedPoints = -1
    var availablePoints = 0
    var usedPoints = 0
}

class NoConnectionClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
