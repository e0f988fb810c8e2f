package com.example.digilockersample.ui.utils

/** The state of a call: under way, answered with [data], or failed with [message]. */
sealed class NetworkResult<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T) : NetworkResult<T>(data)
    class Error<T>(message: String) : NetworkResult<T>(message = message)
    class Loading<T> : NetworkResult<T>()
}
