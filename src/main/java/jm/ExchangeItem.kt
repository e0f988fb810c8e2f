package jm

import ol.ExchangeStatus

/** The server's answer to a request for a new mobile OTP. */
class ExchangeItem(private val status: ExchangeStatus, private val message: String?) {

    fun status() = status

    fun message() = message.orEmpty()
}
