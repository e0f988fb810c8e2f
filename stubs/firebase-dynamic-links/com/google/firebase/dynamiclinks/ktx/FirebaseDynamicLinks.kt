// Stands in for Firebase Dynamic Links' KTX library (com.google.firebase:firebase-dynamic-links-ktx),
// which no registry here serves: the Firebase.dynamicLinks entry point.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
