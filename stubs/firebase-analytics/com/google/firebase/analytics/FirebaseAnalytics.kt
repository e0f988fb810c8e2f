// Stands in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
// serves: the app instance id, made once per process.
package com.google.firebase.analytics

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {

    private val instanceId = UUID.randomUUID().toString()

    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
