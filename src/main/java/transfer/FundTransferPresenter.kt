package transfer

import analytics.CleverTapLogger
import javax.inject.Inject

/** The withdraw-and-status pager's presenter: it tells analytics each time the pager is shown. */
class FundTransferPresenter @Inject constructor(private val cleverTapLogger: CleverTapLogger) {

    private var loaded = false

    fun load() {
        if (!loaded) cleverTapLogger.logEvent("fund_transfer_visit", emptyMap())
        loaded = true
    }

    fun release() {
        loaded = false
    }
}
