/*
 * Parcelable screen data for the OTP step; the fragment shows clientCode, message and resendAfter,
 * and tags logged errors with clientCode.
 */
package com.calrirex.login_ui.secondFAOTPAuthentication

import android.os.Parcelable
import com.calrirex.login.data.model.LoginOTPTokenInfo
import com.calrirex.login.data.model.ResendAfter
import kotlinx.parcelize.Parcelize

@Parcelize
data class TwoFAOTPData(
    val loginOTPTokenInfo: LoginOTPTokenInfo,
    val resendAfter: ResendAfter,
    val message: String,
    val clientCode: String,
    val password: String,
) : Parcelable
