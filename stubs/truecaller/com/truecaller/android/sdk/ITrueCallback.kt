// Stands in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which no registry
// here serves: how the SDK tells the app of a shared profile or why none was shared.
package com.truecaller.android.sdk

interface ITrueCallback {
    fun onSuccessProfileShared(trueProfile: TrueProfile)
    fun onFailureProfileShared(trueError: TrueError)
    fun onVerificationRequired(trueError: TrueError)
}
