package presentation

/** What the advice page tells its presenter besides its filter events. */
sealed class AdvicePageEvent {

    /** The intraday toggle was switched to [checked]. */
    class IntradayToggled(val checked: Boolean) : AdvicePageEvent()
}
