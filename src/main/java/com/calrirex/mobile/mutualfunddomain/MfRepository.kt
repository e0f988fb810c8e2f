package com.calrirex.mobile.mutualfunddomain

import bankinfo.MandateBankInfo
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import mandatedata.MandateBookData
import model.CalculatorData
import model.InvestInMfData
import orders.OrderItem
import user.UserManager
import javax.inject.Inject
import javax.inject.Singleton

/** The mutual-fund server calls for the logged-in customer; it tells when the customer's mandates change. */
@Singleton
class MfRepository @Inject constructor(private val api: MfApi, private val userManager: UserManager) {

    private val client get() = userManager.clientCode()

    private val mandateChanges = PublishSubject.create<Unit>()

    fun dashboard(): Observable<InvestInMfData> = api.dashboard(client)

    fun calculatorDashboard(): Observable<CalculatorData> = api.calculatorDashboard(client)

    fun calculate(input: CalculatorData): Observable<CalculatorData> = api.calculate(client, input)

    fun mandateBankInfo(): Observable<MandateBankInfo> = api.mandateBankInfo(client)

    /** Registers a mandate on [bank] up to [amount]; gives the server's message. */
    fun createMandate(bank: OrderItem, amount: Int, type: String, holders: List<String>): Observable<String> =
        api.createMandate(client, mapOf("bankName" to bank.bankName, "accountNo" to bank.accountNo, "amount" to amount, "type" to type, "holders" to holders))
            .map { it.message }.doOnNext { mandateChanges.onNext(Unit) }

    /** The mandate book, only those with [status] unless it is null or "All". */
    fun mandateBook(status: String?): Observable<MandateBookData> = api.mandateBook(client, status ?: "All")

    fun cancelMandate(mandateId: String): Observable<String> =
        api.cancelMandate(client, mapOf("mandateId" to mandateId)).map { it.message }.doOnNext { mandateChanges.onNext(Unit) }

    fun mandateChanges(): Observable<Unit> = mandateChanges
}
