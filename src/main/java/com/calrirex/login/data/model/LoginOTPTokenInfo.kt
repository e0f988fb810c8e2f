/*
 * Parcelable pair of a login OTP token and its resend token.
 */
package com.calrirex.login.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginOTPTokenInfo(
    val token: String,
    val otpResendToken: String
) : Parcelable
