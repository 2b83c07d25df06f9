package com.lorvenex.banglavoicetotext

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CampaignRunnable(val activity: MainActivity, val id: String?) : Runnable {
    override fun run() {
        val bundle = Bundle()
        bundle.putString("campaign_id", id)
        activity.analytics.a(bundle, "open_campaign")
    }
}

class MessageRunnable(val activity: MainActivity) : Runnable {
    override fun run() = activity.analytics.a(null, "open_notification")
}

class PopupWebViewClient(val dialog: AlertDialog) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = false
}

class PopupDoneListener(val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
