// Stands in for the Firebase Realtime Database (com.google.firebase:firebase-database), which no
// registry here serves: the annotation its models carry.
package com.google.firebase.database

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties
