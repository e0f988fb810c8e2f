package fundaction

import fundmodel.FundOption

/** What the user does on the peer comparison: picks a fund to compare with, then compares. */
sealed class PeerComparisonAction {

    data class Select(val fund: FundOption) : PeerComparisonAction()

    object Proceed : PeerComparisonAction()
}
