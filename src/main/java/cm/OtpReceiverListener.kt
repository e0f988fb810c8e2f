package cm

/** Told the text of an SMS the SMS Retriever read, or why none could be read. */
interface OtpReceiverListener {
    fun onOtpReceived(messageBody: String)
    fun onError(message: String)
}
