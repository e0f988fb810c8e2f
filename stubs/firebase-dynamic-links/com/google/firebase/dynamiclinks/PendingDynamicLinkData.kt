// Stands in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), which no
// registry here serves: the data of a dynamic link that opened the app.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
