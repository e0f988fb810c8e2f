package mfmodel

/** The facts on a scheme and the fund house (AMC) that runs it. */
class CompanyInfo(
    val iconUrl: String,
    val companyName: String,
    val schemeName: String,
    val fundManager: String,
    val launchDate: String,
    val benchmark: String,
    val riskLevel: String,
    val schemeTerms: SchemeTerms
)
