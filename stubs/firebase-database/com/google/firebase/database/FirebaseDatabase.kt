// Stands in for the Firebase Realtime Database (com.google.firebase:firebase-database), which no
// registry here serves. Nothing leaves the process: values are kept in memory by their paths.
package com.google.firebase.database

class FirebaseDatabase private constructor() {

    /** Every value set so far, by its path ("users/9876543210"). */
    val values = mutableMapOf<String, Any?>()

    fun getReference(path: String) = DatabaseReference(this, path)

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}
