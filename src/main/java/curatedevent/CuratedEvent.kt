package curatedevent

import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.datainput.CuratedPageInput
import curatedmodel.CuratedFund

/** What the curated page tells its presenter. */
sealed class CuratedEvent {

    /** The amount input page came back with [input]. */
    data class PageInput(val input: CuratedPageInput) : CuratedEvent()

    /** A mandate may have been created: load them again. */
    object RefreshMandates : CuratedEvent()

    /** The portfolio [fund] is the one shown. */
    data class FundSelected(val fund: CuratedFund) : CuratedEvent()

    /** The amount or horizon shown changed to [input]. */
    data class InputChanged(val input: CuratedPageInput) : CuratedEvent()

    /** The placed orders were acknowledged with "go back". */
    object OrderConfirmed : CuratedEvent()

    /** The placed orders were acknowledged, staying on the page. */
    object InvestCancel : CuratedEvent()
}
