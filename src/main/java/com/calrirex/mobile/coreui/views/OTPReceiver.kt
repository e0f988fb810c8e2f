/*
 * Listens for SMS broadcasts and passes the body of the first message in each one to otpListener.
 * If no listener is set, the messages are read and logged but nothing else happens.
 */
package com.calrirex.mobile.coreui.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import logging.Logger

class OTPReceiver : BroadcastReceiver() {

    var otpListener: ((String) -> Unit)? = null

    private val SMS_RECEIVED_ACTION: String = "android.provider.Telephony.SMS_RECEIVED"

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        // Broadcasts with any other action are ignored, and this string is the same action
        // Telephony.Sms.Intents.SMS_RECEIVED_ACTION names.
        if (SMS_RECEIVED_ACTION == intent.action) {
            val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            for (message in messages) {
                // The body carries the OTP, so it is not written to the log
                Logger.log("Message :: received")
            }

            // Only the first message's body is forwarded, so for a multipart SMS the listener gets
            // just the first part.
            otpListener?.invoke(messages[0].messageBody)
        }
    }
}
