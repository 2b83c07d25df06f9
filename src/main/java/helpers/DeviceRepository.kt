package helpers

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.firebase.messaging.FirebaseMessaging
import com.lorvenex.banglavoicetotext.DeviceData
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

class DeviceRepository {
    var baseUrl = ""
    var deviceToken: String? = ""
    var deviceId: String? = ""
    var deviceDataJson: String? = null
    var gson: Gson? = null
    var deviceData: DeviceData? = null
    lateinit var context: Context
    lateinit var httpClient: OkHttpClient
    lateinit var preferences: SharedPreferences
    var handler: Handler? = null
    var tokenRunnable: Runnable? = null

    fun fetchToken() {
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            deviceToken = it
            preferences.edit().putString("fcm_device_token", it).apply()
        }
    }

    fun updateNotificationStatus(on: Boolean) = post("status", "$on".toByteArray()) { code, json ->
        if (code == 200) keep(json)
    }

    fun keep(json: String) {
        deviceDataJson = json
        deviceData = gson!!.fromJson(json, DeviceData::class.java)
        preferences.edit().putString("deviceData", json).apply()
    }

    // Answers on the main thread with the HTTP status (0 when unreachable) and the body
    fun post(path: String, body: ByteArray, done: (Int, String) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        val url = preferences.getString("backend_url", baseUrl) + deviceId + "/" + path
        httpClient.newCall(Request.Builder().url(url).post(body.toRequestBody()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { done(0, e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body!!.string()
                main.post { done(response.code, text) }
            }
        })
    }
}
