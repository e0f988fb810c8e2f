package preview

import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.xwray.groupie.Group
import otherdetailsmodel.OtherDetailsItem
import r80.DetailItem
import user.UserManager

/** The rows an order preview lists: who invests, in what, how much, how it is paid, the folio and the RM's codes. */
object PreviewMapper {

    fun investorDetails(data: PreviewInput, userManager: UserManager): List<Group> = with(data.purchase) {
        listOf(
            "Client code" to userManager.clientCode(),
            "Scheme code" to data.scheme.schemeCode,
            "Amount" to data.navInfo.transactionValue,
            "Payment mode" to paymentMode,
            "Folio" to folioNo.ifEmpty { "New folio" },
            "RM code" to rmCode,
            "Sub-broker code" to subBrokerCode,
            "ARN" to arn,
            "EUIN" to euinNumber
        ).map { (label, value) -> DetailItem(OtherDetailsItem(label, value)) }
    }
}
