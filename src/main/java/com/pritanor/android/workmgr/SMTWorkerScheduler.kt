package com.pritanor.android.workmgr

import android.content.Context
import com.pritanor.android.preference.SMTPreferenceHelper

/**
 * Schedules the sending of the recorded events. Their servers are not reachable from this app, so
 * it marks that events wait to be sent (preference "smt_events_pending").
 */
class SMTWorkerScheduler private constructor() {

    fun checkStatusAndScheduleEventWorker(context: Context) {
        val preferences = SMTPreferenceHelper.getAppPreferenceInstance(context, null)
        if (!preferences.getBoolean("smt_events_pending")) preferences.setBoolean("smt_events_pending", true)
    }

    companion object {
        private val instance = SMTWorkerScheduler()

        fun getInstance() = instance
    }
}
