// Stands in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which no registry
// here serves. No Truecaller app is on the device, so the SDK is never usable and the lead's number
// is typed and checked by OTP.
package com.truecaller.android.sdk

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

class TruecallerSDK private constructor(private val scope: TruecallerSdkScope) {

    val isUsable: Boolean get() = false

    fun getUserProfile(fragment: Fragment) {
        scope.callback.onFailureProfileShared(TrueError(ERROR_TYPE_NOT_USABLE))
    }

    fun onActivityResultObtained(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    companion object {
        private const val ERROR_TYPE_NOT_USABLE = 1
        private var instance: TruecallerSDK? = null

        @JvmStatic
        fun init(scope: TruecallerSdkScope) {
            instance = TruecallerSDK(scope)
        }

        @JvmStatic
        fun getInstance(): TruecallerSDK = checkNotNull(instance) { "TruecallerSDK.init was not called" }

        @JvmStatic
        fun clear() {
            instance = null
        }
    }
}
