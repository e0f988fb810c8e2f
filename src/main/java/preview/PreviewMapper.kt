package preview

import com.calrirex.mobile.mutualfund.transactions.NavInfo
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import ix.SchemeItem
import com.calrirex.mobile.mutualfund.transactions.RedeemBundleInput
import com.calrirex.mobile.mutualfund.transactions.sip.SipPreview
import dates.DateFormats
import com.xwray.groupie.Group
import otherdetailsmodel.OtherDetailsItem
import r80.DetailItem
import user.UserManager
import valueformat.ValueFormatter

/** The rows an order preview lists: who invests, in what, how much, how it is paid, the folio (or a SIP's schedule) and the RM's codes. */
object PreviewMapper {

    fun investorDetails(data: PreviewInput, userManager: UserManager): List<Group> {
        val client = listOf("Client code" to userManager.clientCode(), "Scheme code" to data.scheme.schemeCode)
        val rows = transferRows(data)
            ?: data.redeem?.let { redeemRows(data, it) } ?: data.sip?.let { sipRows(data, it) } ?: with(data.purchase!!) {
            listOf(
                "Amount" to data.navInfo.transactionValue,
                "Payment mode" to paymentMode,
                "Folio" to folioNo.ifEmpty { "New folio" }
            ) + rmRows(rmCode, subBrokerCode, arn, euinNumber)
        }
        return (client + rows).map { (label, value) -> DetailItem(OtherDetailsItem(label, value)) }
    }

    /** A SIP's rows: as a lumpsum's, with its frequency, instalments, dates and mandate instead of the folio. */
    private fun sipRows(data: PreviewInput, sip: SipPreview): List<Pair<String, String>> = with(sip) {
        listOf(
            "Instalment" to data.navInfo.transactionValue,
            "Frequency" to frequency,
            "Instalments" to if (validTillCancel) "Till cancelled" else noOfInstallment,
            "Start date" to DateFormats.dateFormat.format(startDate),
            "End date" to DateFormats.dateFormat.format(endDate),
            "Payment mode" to paymentMode,
            "Mandate" to mandateId
        ) + rmRows(rmCode, subBrokerCode, arn, euinNumber)
    }

    /** A redemption's rows: its units, their value at the NAV, the folio they leave and the RM's codes. */
    private fun redeemRows(data: PreviewInput, redeem: RedeemBundleInput): List<Pair<String, String>> = with(redeem) {
        listOf(
            "Units" to data.navInfo.transactionValue,
            "Value" to "₹ ${ValueFormatter.format(amount)}",
            "Folio" to folioNo
        ) + rmRows(rmCode, subBrokerCode, arn, euinNumber)
    }

    /** The head of a holding's switch, STP or SWP: the NAV and its date, and the value and units that leave it. */
    fun schemeDetails(navInfo: NavInfo, amount: String, units: String): List<SchemeItem> = listOf(
        SchemeItem("NAV", navInfo.navValue.toString()), SchemeItem("NAV date", navInfo.navDate),
        SchemeItem("Value", amount), SchemeItem("Units", units)
    )

    /** A switch's RM codes; an STP's or SWP's schedule (frequency, instalments, dates) and RM codes; null for the order preview's orders. */
    private fun transferRows(data: PreviewInput): List<Pair<String, String>>? = when (data) {
        is PreviewInput.SwitchPreview -> with(data.order) { rmRows(rmCode, subBrokerCode, arn, euinNumber) }
        is PreviewInput.STPPreview -> with(data.order) { scheduleRows(sipFrequency, tenure, startDate, endDate) + rmRows(rmCode, subBrokerCode, arn, euinNumber) }
        is PreviewInput.SWPPreview -> with(data.order) { scheduleRows(sipFrequency, tenure, startDate, endDate) + rmRows(rmCode, subBrokerCode, arn, euinNumber) }
        else -> null
    }

    private fun scheduleRows(frequency: String, installments: Int, start: java.util.Date, end: java.util.Date) = listOf(
        "Frequency" to (frequencies.SwpFrequencyOptions.all().firstOrNull { it.code == frequency }?.name ?: frequency),
        "Instalments" to installments.toString(),
        "Start date" to DateFormats.dateFormat.format(start),
        "End date" to DateFormats.dateFormat.format(end)
    )

    private fun rmRows(rmCode: String, subBrokerCode: String, arn: String, euin: String) =
        listOf("RM code" to rmCode, "Sub-broker code" to subBrokerCode, "ARN" to arn, "EUIN" to euin)
}
