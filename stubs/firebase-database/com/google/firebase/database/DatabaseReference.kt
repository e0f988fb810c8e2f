// Stands in for the Firebase Realtime Database (com.google.firebase:firebase-database), which no
// registry here serves: a place in the database, by its path.
package com.google.firebase.database

class DatabaseReference internal constructor(private val database: FirebaseDatabase, val path: String) {

    fun child(name: String) = DatabaseReference(database, "$path/$name")

    fun setValue(value: Any?) {
        database.values[path] = value
    }
}
