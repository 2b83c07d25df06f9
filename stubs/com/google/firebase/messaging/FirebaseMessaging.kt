// Stand-in for Firebase Cloud Messaging: its auto-init flag and this install's messaging token.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging {
    var isAutoInitEnabled = true
    /**
     * Already-completed task holding a random UUID per process, unlike Firebase, which fetches a
     * registration token asynchronously.
     */
    val token: Task<String> = Tasks.forResult(UUID.randomUUID().toString())

    companion object {
        private val instance = FirebaseMessaging()

        fun getInstance() = instance
    }
}
