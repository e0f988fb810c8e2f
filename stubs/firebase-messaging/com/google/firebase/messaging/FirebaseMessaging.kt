// Stands in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging): topic
// subscriptions are kept on this device (and logged) instead of being sent to Google's servers.
package com.google.firebase.messaging

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    private val topics = mutableSetOf<String>()

    fun subscribeToTopic(topic: String): Task<Void> {
        synchronized(topics) { topics += topic }
        Log.i("FirebaseMessaging", "Subscribed to topic $topic")
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
