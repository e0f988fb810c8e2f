package digitalgold

/** What the digital gold page asks the app for. */
sealed class DigitalGoldEvent {
    data class OpenUrl(val url: String) : DigitalGoldEvent()
    object Login : DigitalGoldEvent()
    object OpenAccount : DigitalGoldEvent()
    object FundTransfer : DigitalGoldEvent()
}
