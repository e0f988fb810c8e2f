// Stands in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
// serves. Nothing is sent anywhere: logged events are kept in memory, and the app instance id is
// made once per process.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {

    /** The events logged so far, by name, with their parameters. */
    val loggedEvents = mutableListOf<Pair<String, Bundle>>()

    private val instanceId = UUID.randomUUID().toString()

    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += name to (params ?: Bundle())
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
