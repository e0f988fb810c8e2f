package addfundui

import io.reactivex.subjects.PublishSubject

/** What the funding step's rows, sheet and results tell its presenter. */
sealed class AddFundUiEvent {

    /** Load the step again. */
    open class Init : AddFundUiEvent() {
        companion object : Init()
    }

    /** A suggested amount tapped: it is added to the amount (a chip selection reloads nothing). */
    class ChipSelected(val amount: String) : Init()

    /** An amount was entered: the server checks it. */
    object AmountError : AddFundUiEvent()

    /** The server accepted the amount: the transfer is prepared. */
    object FundsLoaded : AddFundUiEvent()

    /** The transfer was prepared: its details are fetched. */
    object AmountConfirmed : AddFundUiEvent()

    /** The transfer's details are known: its payment order is opened. */
    object BrokerageRequest : AddFundUiEvent()

    object BrokerageSubmit : AddFundUiEvent()

    object SkipConfirm : AddFundUiEvent()

    /** The funding state changed: load it again. */
    object ChipsRetry : AddFundUiEvent()

    /** A brokerage plan tapped in the plans sheet. */
    class BrokerageSchemeEvent(val schemeId: String, val fromChip: Boolean, val lastPosition: Int) : AddFundUiEvent()

    companion object {
        fun createSubject(): PublishSubject<AddFundUiEvent> = PublishSubject.create()
    }
}
