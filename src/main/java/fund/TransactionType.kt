package fund

/** The mutual-fund transactions a scheme page can lead to, one for each transaction page. */
enum class TransactionType {
    LUMPSUM, SIP, REDEEM, SWITCH, STP, SWP
}
