package com.pritanor.android.utility

/** The gateway a push token comes from. */
enum class SMTGWSource(val value: Int) {
    FCM(1),
    XIAOMI(2)
}
