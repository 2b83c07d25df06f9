// Stand-in for Firebase Analytics: logs each event.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics {
    fun a(params: Bundle?, event: String) {
        Log.i("FirebaseAnalytics", event)
    }

    companion object {
        /**
         * Real getInstance returns a shared singleton.
         */
        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
