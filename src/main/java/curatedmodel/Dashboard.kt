package curatedmodel

import models.CuratedInputModel

/**
 * The curated page: every curated portfolio, the one shown with its schemes, how its orders are
 * placed, the funds against the amount, and the choices of the amount input page.
 */
data class Dashboard(
    val funds: List<CuratedFund>,
    val portfolio: CuratedPortfolio,
    val order: OrderDetail,
    val fund: FundDetail,
    val input: CuratedInputModel,
)
