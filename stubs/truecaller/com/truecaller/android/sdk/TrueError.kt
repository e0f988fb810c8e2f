// Stands in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which no registry
// here serves: why no profile was shared.
package com.truecaller.android.sdk

class TrueError(val errorType: Int)
