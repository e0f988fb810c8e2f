/*
 * Holds one parsed push notification and can be passed in a Bundle or Intent through @Parcelize.
 * Its fields are private constructor properties, so readers use the getter methods named after
 * them.
 */
package com.pritanor.android.notification.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A push notification of the SDK, as parsed from its payload [mPayload]. */
@Parcelize
class SMTNotificationData(
    private val mTrid: String?,
    private val mNotificationType: String?,
    private val mDeepLinkPath: String?,
    private val mPNMeta: String,
    private val mSource: Int,
    private val mSmtAttributePayload: HashMap<String, String>?,
    private val mIsScheduledPN: Boolean,
    private val mIsFromSmartech: Boolean,
    val mPayload: String
) : Parcelable {

    fun getMTrid() = mTrid

    fun getMNotificationType() = mNotificationType

    fun getMDeepLinkPath() = mDeepLinkPath

    fun getMPNMeta() = mPNMeta

    fun getMSource() = mSource

    fun getMSmtAttributePayload() = mSmtAttributePayload

    fun getMIsScheduledPN() = mIsScheduledPN

    /**
     * Named without the getM prefix that the other getters share.
     */
    fun isFromSmartech() = mIsFromSmartech
}
