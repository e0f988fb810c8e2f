package com.calrirex.mobile.mutualfunddomain

import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.RedeemBundleInput
import dates.DateFormats
import io.reactivex.Observable
import orderresponse.OrderResponse
import options.SwitchFormOptions
import redeemdata.RedeemData
import scheme.Scheme
import scheme.SchemeOption
import amclist.AmcListResponse
import scheme.SwpFormData
import switchdata.PageData
import swpoptions.SwpPageOptions
import user.UserManager
import javax.inject.Inject

/** The logged-in customer's transactions on a fund held: the forms and the orders they place. */
class MfTransactionRepository @Inject constructor(private val api: MfTransactionApi, private val userManager: UserManager) {

    private val client get() = userManager.clientCode()

    /** The redeem form of the customer's holding in [schemeCode]: the scheme, its units free to redeem and the RM codes. */
    fun redeemForm(schemeCode: String): Observable<RedeemData> = api.redeemForm(client, schemeCode)

    /** Places the redemption [redeem] that the preview [input] confirms. */
    fun placeRedeem(input: PreviewInput, redeem: RedeemBundleInput): Observable<OrderResponse> = redeem(input.scheme.schemeCode, redeem)

    /** Redeems [redeem] out of the customer's folio of [schemeCode]. */
    fun redeem(schemeCode: String, redeem: RedeemBundleInput): Observable<OrderResponse> = with(redeem) {
        api.redeem(client, mapOf(
            "schemeCode" to schemeCode, "folioNo" to folioNo, "units" to units, "redeemAll" to redeemAll,
            "rmCode" to rmCode, "arnId" to arn, "euin" to euinNumber, "subBrokerCode" to subBrokerCode
        ))
    }

    /** The AMCs an offline redemption may name, the RM codes offered and the distributor's ARN. */
    fun offlineAmcs(): Observable<AmcListResponse> = api.offlineAmcs(client)

    /** The open schemes of the AMC [amcCode]. */
    fun amcSchemes(amcCode: String): Observable<List<SchemeOption>> = api.amcSchemes(client, amcCode)

    /** The switch form of the customer's holding in [schemeCode]: the categories to switch into, the RM codes, and the holding. */
    fun switchForm(schemeCode: String): Observable<Pair<SwitchFormOptions, PageData>> = api.switchForm(client, schemeCode)

    /** The schemes of [category] the holding in [schemeCode] can go into. */
    fun targets(schemeCode: String, category: String): Observable<List<Scheme>> = api.targets(client, schemeCode, category)

    /** The scheme [schemeCode] as a form shows it: its NAV, change and least purchase. */
    fun targetForm(schemeCode: String): Observable<SwpFormData> = api.targetForm(client, schemeCode)

    /** The withdrawal form of the customer's holding in [schemeCode]: the frequencies, the payout account, the RM codes, and the holding with the least a withdrawal takes. */
    fun swpForm(schemeCode: String): Observable<Pair<SwpPageOptions, swpdata.PageData>> = api.swpForm(client, schemeCode)

    /** Places the switch, STP or SWP that the preview [input] confirms. */
    fun placeTransfer(input: PreviewInput): Observable<OrderResponse> = when (input) {
        is PreviewInput.SwitchPreview -> with(input.order) {
            api.switch(client, mapOf(
                "schemeCode" to input.scheme.schemeCode, "folioNo" to folioNo, "units" to units, "targetSchemeCode" to switchSchemeCode,
                "rmCode" to rmCode, "arnId" to arn, "euin" to euinNumber, "subBrokerCode" to subBrokerCode
            ))
        }
        is PreviewInput.STPPreview -> with(input.order) {
            api.stp(client, mapOf(
                "schemeCode" to input.scheme.schemeCode, "folioNo" to folioNo, "amount" to amount, "targetSchemeCode" to transferSchemeCode,
                "frequency" to sipFrequency, "startDate" to DateFormats.dateFormat.format(startDate), "installments" to tenure,
                "rmCode" to rmCode, "arnId" to arn, "euin" to euinNumber, "subBrokerCode" to subBrokerCode
            ))
        }
        is PreviewInput.SWPPreview -> with(input.order) {
            api.swp(client, mapOf(
                "schemeCode" to input.scheme.schemeCode, "folioNo" to folioNo, "units" to units, "frequency" to sipFrequency,
                "startDate" to DateFormats.dateFormat.format(startDate), "installments" to tenure, "mode" to transactionMode,
                "rmCode" to rmCode, "arnId" to arn, "euin" to euinNumber, "subBrokerCode" to subBrokerCode
            ))
        }
        else -> Observable.error(UnsupportedOperationException("No form of this app places a ${input.navInfo.typeIdentifier}"))
    }
}
