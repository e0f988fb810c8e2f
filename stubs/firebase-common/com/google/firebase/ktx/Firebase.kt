// Stands in for Firebase's common KTX library (com.google.firebase:firebase-common-ktx), which no
// registry here serves: the Firebase entry point that the Firebase KTX extensions hang on.
package com.google.firebase.ktx

object Firebase
