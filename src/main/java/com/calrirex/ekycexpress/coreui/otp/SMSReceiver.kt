/*
 * Extracts a five-character code from SMS retrieval broadcasts and publishes it to Rx subscribers.
 * onReceive parses every message in a matching intent and keeps the code from the last message
 * that yields one. It then pushes that code into the subject exposed by observeOtp.
 */
package com.calrirex.ekycexpress.coreui.otp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.telephony.SmsMessage
import logging.Logger
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import model.OtpResult

class SMSReceiver : BroadcastReceiver() {
    private val otpReadSubject:PublishSubject<String> = PublishSubject.create()
    private val otpResultSubject:PublishSubject<OtpResult> = PublishSubject.create()
    private  var otpCode: String="none"
    /**
     * Returns a hot stream: a PublishSubject replays nothing, so a code broadcast before a
     * subscriber attaches is lost to that subscriber.
     */
    fun observeOtp():Observable<String>{
        Logger.debug("SmsRetriever Subject Called")
        return otpReadSubject.ofType(String::class.java)
    }

    override fun onReceive(context: Context, intent: Intent?) {
      // Intents with any other action, or a null intent, are ignored and emit nothing.
      if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent?.action){
              val sms =Telephony.Sms.Intents.getMessagesFromIntent(intent)
              var otpConst = "none"
              for (smsMessage: SmsMessage in sms){

                  val messageBody = smsMessage.messageBody ?: continue
                  // A body like "code:12345:x" splits into three pieces, and list[1] is "12345". A
                  // body without a colon is skipped.
                  val list = messageBody.split(":").toTypedArray()
                  if (list.size < 2) continue
                  val otp = list[1]
                  Logger.info("SMSReceiver")
                  val length = otp.length
                  var idx = 0
                  // Text after the colon shorter than five characters is skipped, which keeps the
                  // substring below from throwing.
                  if (length < idx + 5) continue
                  // the code is the first five characters after the colon
                  otpConst = otp.substring(idx,idx+5)
                  val sender = smsMessage.displayOriginatingAddress
                  otpCode = otpConst


              }

          otpResultSubject.onNext(OtpResult.Success(otpConst))
          // The "none" default marks that no message yielded a code, so only real codes reach
          // observeOtp subscribers.
          if (otpConst != "none") otpReadSubject.onNext(otpConst)


      }
    }
}
