// Stands in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which no registry
// here serves: the profile a user shares, of which the app reads the number.
package com.truecaller.android.sdk

class TrueProfile(val phoneNumber: String)
