package com.calrirex.mobile.mutualfunddomain

import io.reactivex.Observable
import model.CalculatorData
import model.InvestInMfData
import user.UserManager
import javax.inject.Inject

/** The mutual-fund server calls for the logged-in customer. */
class MfRepository @Inject constructor(private val api: MfApi, private val userManager: UserManager) {

    private val client get() = userManager.clientCode()

    fun dashboard(): Observable<InvestInMfData> = api.dashboard(client)

    fun calculatorDashboard(): Observable<CalculatorData> = api.calculatorDashboard(client)

    fun calculate(input: CalculatorData): Observable<CalculatorData> = api.calculate(client, input)
}
