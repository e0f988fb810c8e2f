// Stands in for ML Kit (com.google.mlkit, not served by Maven Central): called members only.
package com.google.mlkit.common

class MlKitException(message: String, val errorCode: Int) : Exception(message) {
    companion object {
        const val INVALID_ARGUMENT = 3
    }
}
