/*
 * Turns the SMS Retriever's broadcast into a call on one static listener: the message text on
 * success, an error on timeout.
 */
package com.calrirex.ekycexpress.jetlogin.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cm.OtpReceiverListener
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** Hands the SMS that the SMS Retriever read to the OTP sheet that is listening for it. */
class AutoOtpSMSBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        // A missing status, or one of another type, skips both branches, and so does any code
        // other than success or timeout.
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status
        when (status?.statusCode) {
            CommonStatusCodes.SUCCESS -> extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { listener?.onOtpReceived(it) }
            CommonStatusCodes.TIMEOUT -> listener?.onError("Timed out waiting for the SMS")
        }
    }

    companion object {
        /**
         * Kept in the companion, so every receiver instance reports to whichever listener was set
         * last; setting null stops all delivery.
         */
        private var listener: OtpReceiverListener? = null

        @JvmStatic
        fun setListener(listener: OtpReceiverListener?) {
            this.listener = listener
        }
    }
}
