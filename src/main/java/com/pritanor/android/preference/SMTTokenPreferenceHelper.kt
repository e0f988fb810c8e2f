package com.pritanor.android.preference

import com.pritanor.android.utility.SMTGWSource

/** The preference keys the current and the old push token of one gateway are kept under. */
class SMTTokenPreferenceHelper(gwSource: SMTGWSource) {

    private val prefix = if (gwSource == SMTGWSource.XIAOMI) "xiaomi" else "push"

    fun getCurrentPushTokenPreferenceKeyName() = "${prefix}_token_current"

    fun getOldPushTokenPreferenceKeyName() = "${prefix}_token_old"

    fun getCurrentTokenPreferenceKeyName() = "${prefix}_token_current_sync"

    fun getOldTokenPreferenceKeyName() = "${prefix}_token_old_sync"
}
