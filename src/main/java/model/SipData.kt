package model

import frequency.SwpFrequency
import rm.RmDetails
import scheme.SwpFormData

/**
 * The SIP form of a scheme: the scheme ([schemeData]), the least instalment ([baseAmount]), the days of
 * the month an instalment may fall on ([sipDays]), an amount to start with ([presetAmount], may be
 * empty) and amounts to add ([quickAmounts]), the paying account, the RM codes, the frequencies
 * and the customer's mandates.
 */
data class SipData(
    val schemeData: SwpFormData?,
    val baseAmount: Double,
    val sipDays: List<Int>,
    val presetAmount: String,
    val quickAmounts: List<Int>,
    val account: SipAccount,
    val accountOptions: List<String>,
    val rmDetails: RmDetails,
    val frequencies: List<SwpFrequency>,
    val mandates: List<MandateItem>
)
