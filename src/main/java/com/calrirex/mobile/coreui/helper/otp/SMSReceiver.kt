/*
 * Listens for SMS Retriever broadcasts and hands the consent Intent from a successful retrieval to
 * a single callback registered through onResult. Null intents and other actions are ignored, and a
 * timeout is only logged. onReceive does not emit to intentSubject.
 */
package com.calrirex.mobile.coreui.helper.otp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import io.reactivex.rxjava3.subjects.PublishSubject
import logging.Logger

class SMSReceiver : BroadcastReceiver() {

    private var listener: ((Intent?) -> Unit)? = null

    val intentSubject = PublishSubject.create<Intent>()

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent ends the call with no effect.
        intent ?: return
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // The safe cast gives null when extras are missing or hold another type, and a null
            // status code matches no branch below.
            val smsRetrieverStatus = extras?.get(
                SmsRetriever.EXTRA_STATUS
            ) as? Status
            when (smsRetrieverStatus?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // The consent intent may be null; the listener is still invoked with that
                    // null.
                    extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                        .also {
                        Logger.log("SMSReceiver Received $it")
                        listener?.invoke(it)
                    }
                }

                CommonStatusCodes.TIMEOUT -> {
                    Logger.log("SMSReceiver TimeOut")
                }
            }
        }
    }

    /**
     * Only one callback is held: a later call replaces it, and null removes it.
     */
    fun onResult(listener: ((Intent?) -> Unit)?) {
        this.listener = listener
    }
}
