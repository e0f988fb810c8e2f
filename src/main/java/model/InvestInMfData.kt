package model

/** The mutual-fund dashboard's sections as the server gives them; a missing or empty one is not shown. */
class InvestInMfData(
    val mfSummary: MfSummary?,
    val newFundList: List<MfScheme>?,
    val investList: List<MfInvestOption>?,
    val calculator: CalculatorData?,
    val banner: MfBanner?,
    val recoList: List<MfScheme>?,
    val scannerList: List<MfScanner>?,
    val curatedList: List<MfCuratedPortfolio>?,
    val returns: MfBanner?
)
