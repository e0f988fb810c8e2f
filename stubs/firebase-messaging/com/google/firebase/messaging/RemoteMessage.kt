// Stands in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging): a push
// message, read from the extras it was delivered with ("from" is its sender, the rest its data).
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(bundle: Bundle) {

    val from: String? = bundle.getString("from")

    val data: Map<String, String> = bundle.keySet()
        .filter { it != "from" && !it.startsWith("google.") }
        .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
        .toMap()
}
