package sms

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever

/** Starts listening for the one SMS that carries the app's OTP. */
object SmsRetrieverHelper {

    fun start(context: Context) {
        SmsRetriever.getClient(context).startSmsRetriever()
    }
}
