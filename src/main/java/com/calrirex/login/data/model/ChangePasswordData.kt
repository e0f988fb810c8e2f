/*
 * Parcelable carrier for a password change; token defaults to empty, isResend to false.
 */
package com.calrirex.login.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ChangePasswordData(
    val userCode: String,
    val forceChange: Boolean,
    val password: String,
    val token: String = "",
    val isResend: Boolean = false
) : Parcelable
