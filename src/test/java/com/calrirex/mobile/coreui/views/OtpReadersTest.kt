/*
 * Sends the two SMS broadcasts the app listens for to receivers registered in code, and checks
 * what each hands to its callback. One is a raw incoming SMS and the other an SMS Retriever
 * result.
 */
package com.calrirex.mobile.coreui.views

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Telephony
import com.calrirex.mobile.coreui.helper.otp.SMSReceiver
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class OtpReadersTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** An SMS as the radio delivers it (GSM, 7-bit): "123456 is your OTP" from +919800000001. */
    private val otpPdu =
        "00040C911989000000100000422080210000001231D98C56B381D27350FE5D97839E5428".chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun otpReceiverHandsOnTheBodyOfAnArrivingSms() {
        val bodies = mutableListOf<String>()
        val receiver = OTPReceiver().apply { otpListener = { bodies += it } }
        // An exported or not-exported flag is required when registering receivers in code on
        // recent Android versions.
        context.registerReceiver(receiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION), Context.RECEIVER_EXPORTED)

        context.sendBroadcast(
            Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", arrayOf<Any>(otpPdu))
                .putExtra("format", "3gpp")
        )
        // Robolectric delivers broadcasts on the main looper, so nothing reaches the receivers
        // until it is idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("123456 is your OTP"), bodies)
    }

    @Test
    fun smsReceiverHandsOnTheConsentIntentOnlyWhenRetrievalSucceeded() {
        val consents = mutableListOf<Intent?>()
        val receiver = SMSReceiver().apply { onResult { consents += it } }
        context.registerReceiver(receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), Context.RECEIVER_EXPORTED)
        val consent = Intent("consent.READ_OTP")

        // A failed retrieval carries no consent intent; a result list of one shows it is dropped
        // rather than passed on as null.
        context.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.TIMEOUT)))
        context.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent)
        )
        shadowOf(Looper.getMainLooper()).idle()

        // Intents have no value equality, so their actions are compared instead.
        assertEquals(listOf("consent.READ_OTP"), consents.map { it?.action })
    }
}
