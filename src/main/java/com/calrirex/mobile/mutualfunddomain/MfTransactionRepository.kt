package com.calrirex.mobile.mutualfunddomain

import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.RedeemBundleInput
import io.reactivex.Observable
import orderresponse.OrderResponse
import redeemdata.RedeemData
import user.UserManager
import javax.inject.Inject

/** The logged-in customer's transactions on a fund held: the forms and the orders they place. */
class MfTransactionRepository @Inject constructor(private val api: MfTransactionApi, private val userManager: UserManager) {

    private val client get() = userManager.clientCode()

    /** The redeem form of the customer's holding in [schemeCode]: the scheme, its units free to redeem and the RM codes. */
    fun redeemForm(schemeCode: String): Observable<RedeemData> = api.redeemForm(client, schemeCode)

    /** Places the redemption [redeem] that the preview [input] confirms. */
    fun placeRedeem(input: PreviewInput, redeem: RedeemBundleInput): Observable<OrderResponse> = with(redeem) {
        api.redeem(client, mapOf(
            "schemeCode" to input.scheme.schemeCode, "folioNo" to folioNo, "units" to units, "redeemAll" to redeemAll,
            "rmCode" to rmCode, "arnId" to arn, "euin" to euinNumber, "subBrokerCode" to subBrokerCode
        ))
    }
}
