/*
 * Holds the customer profile as four groups of server fields: personal, KYC, account and adviser
 * details. Only the adviser group may be absent, and each of its fields may be null too.
 */
package yz

/** The profile page's details of the logged-in customer, as the server keeps them. */
data class FundTransferResponse(
    val personalDetails: PersonalDetails,
    val kycDetails: KycDetails,
    val accountDetails: AccountDetails,
    val adviserDetails: AdviserDetails?
) {
    data class PersonalDetails(val branchName: String, val pincode: String, val state: String, val city: String, val presentAddress: String)

    /**
     * isActive is the only typed flag; the other status fields stay as the server's strings.
     */
    data class KycDetails(val isActive: Boolean, val remark: String, val nseCash: String, val bseCash: String)

    data class AccountDetails(val optionTradingAccount: String, val demateAccount: String, val marginPledge: String, val sebiLinkStatus: String)

    data class AdviserDetails(val name: String?, val mobileNo: String?, val email: String?)
}
