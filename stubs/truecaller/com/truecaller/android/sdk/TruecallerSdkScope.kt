// Stands in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which no registry
// here serves: the SDK's settings, of which only the callback is kept.
package com.truecaller.android.sdk

import android.content.Context

class TruecallerSdkScope private constructor(val callback: ITrueCallback) {

    class Builder(context: Context, private val callback: ITrueCallback) {
        fun consentMode(mode: Int) = this
        fun buttonColor(color: Int) = this
        fun buttonTextColor(color: Int) = this
        fun loginTextPrefix(prefix: Int) = this
        fun loginTextSuffix(suffix: Int) = this
        fun ctaTextPrefix(prefix: Int) = this
        fun buttonShapeOptions(options: Int) = this
        fun privacyPolicyUrl(url: String) = this
        fun footerType(type: Int) = this
        fun consentTitleOption(option: Int) = this
        fun sdkOptions(options: Int) = this
        fun build() = TruecallerSdkScope(callback)
    }
}
