package com.calrirex.app.core.exception

/**
 * A call the server answered with a failure: its error [code] and the [errorMessage] for the user.
 * Two failures are equal when their codes are.
 */
class ServiceFailureException(val code: String, val errorMessage: String) : Exception(errorMessage) {

    override fun equals(other: Any?) = other is ServiceFailureException && other.code == code

    override fun hashCode() = code.hashCode()
}
