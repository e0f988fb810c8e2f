package com.calrirex.mobile.mutualfunddomain

import bankinfo.MandateBankInfo
import com.calrirex.mobile.mutualfunddomain.quote.FundDetails
import com.calrirex.mobile.mutualfunddomain.quote.FundamentalSection
import com.calrirex.mobile.mutualfunddomain.quote.MFQuoteFundType
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import mandatedata.MandateBookData
import model.CalculatorData
import model.InvestInMfData
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.sip.SipPreview
import model.InstallmentData
import model.MandateItem
import model.SipData
import java.text.SimpleDateFormat
import java.util.Locale
import orderresponse.OrderResponse
import ordermodel.OrderDetail
import ordermodel.TransactionsResponse
import orders.OrderItem
import purchasedata.PurchaseData
import rm.RmDetails
import user.UserManager
import javax.inject.Inject
import la0.FilterResult
import la0.FilterUiModel
import la0.FundListItem
import javax.inject.Singleton

/** The mutual-fund server calls for the logged-in customer; it tells when the customer's mandates change. */
@Singleton
class MfRepository @Inject constructor(private val api: MfApi, private val userManager: UserManager) {

    private val client get() = userManager.clientCode()

    private val mandateChanges = PublishSubject.create<Unit>()

    fun dashboard(): Observable<InvestInMfData> = api.dashboard(client)

    /** The search's return periods and the filter sheet's options. */
    fun searchFilters(): Observable<FilterUiModel> = api.searchFilters(client)

    /** The schemes with a return over [period] that [filters] leave, best first. */
    fun topFunds(period: String, filters: FilterResult): Observable<List<FundListItem>> = api.topFunds(client, query(period, filters))

    /** As [topFunds], of the schemes whose name holds [text]'s words. */
    fun searchSchemes(text: String, period: String, filters: FilterResult): Observable<List<FundListItem>> =
        api.searchSchemes(client, text, query(period, filters))

    private fun query(period: String, filters: FilterResult): Map<String, String> = mapOf("period" to period) + filters.toQuery()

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

    /** The schemes the quote page of [schemeCode] offers: those of its asset class. */
    fun quoteCategories(schemeCode: String): Observable<List<MFQuoteFundType>> = api.quoteCategories(client, schemeCode)

    fun schemeQuote(schemeCode: String): Observable<FundamentalSection> = api.schemeQuote(client, schemeCode)

    /** What [amount] put in the scheme [tenure] ago would be worth now. */
    fun fundPerformance(schemeCode: String, amount: Double, tenure: String): Observable<FundDetails> =
        api.fundPerformance(client, schemeCode, amount, tenure)

    /** The lumpsum form of [schemeCode]: the scheme, the customer's ledger funds, the paying account and the RM codes. */
    fun purchaseForm(schemeCode: String): Observable<PurchaseData> = api.purchaseForm(client, schemeCode)

    fun rmDetails(rmCode: String): Observable<RmDetails> = api.rmDetails(client, rmCode)

    /** Places the order [input] confirms: a SIP when it holds one, else a lumpsum. */
    fun placeOrder(input: PreviewInput): Observable<OrderResponse> = input.sip?.let { placeSip(input, it) } ?: with(input.purchase!!) {
        api.placeOrder(client, mapOf(
            "schemeCode" to input.scheme.schemeCode, "amount" to amount, "txnType" to (transactionType?.name ?: ""),
            "paymentMode" to paymentMode, "orderType" to orderType, "rmCode" to rmCode, "arnId" to arn, "euin" to euinNumber,
            "subBrokerCode" to subBrokerCode, "folioNo" to folioNo, "transactionMode" to transactionMode, "isAMO" to isAMO
        ))
    }

    private fun placeSip(input: PreviewInput, sip: SipPreview): Observable<OrderResponse> = with(sip) {
        api.placeOrder(client, mapOf(
            "schemeCode" to input.scheme.schemeCode, "amount" to amount, "txnType" to (transactionType?.name ?: ""),
            "paymentMode" to paymentMode, "orderType" to "SIP", "rmCode" to rmCode, "arnId" to arn, "euin" to euinNumber,
            "subBrokerCode" to subBrokerCode, "transactionMode" to transactionMode, "frequency" to frequency,
            "installments" to noOfInstallment, "startDate" to SIP_DATE.format(startDate), "endDate" to SIP_DATE.format(endDate),
            "validTillCancel" to validTillCancel, "mandateId" to mandateId, "generateToday" to generateToday
        ))
    }

    /** The SIP form of [schemeCode]: the scheme, its least instalment and SIP days, the frequencies, the RM codes and the customer's mandates. */
    fun sipForm(schemeCode: String): io.reactivex.rxjava3.core.Observable<SipData> = api.sipForm(client, schemeCode)

    /** The instalments of a SIP in [schemeCode] every [frequency]. */
    fun sipInstallments(schemeCode: String, frequency: String): io.reactivex.rxjava3.core.Observable<InstallmentData> =
        api.sipInstallments(client, schemeCode, frequency)

    /** The customer's mandates a SIP can be paid by. */
    fun sipMandates(): io.reactivex.rxjava3.core.Observable<List<MandateItem>> = api.sipMandates(client)

    /** The order [orderId] with its details. */
    fun orderDetail(orderId: String): Observable<OrderDetail> = api.orderDetail(client, orderId)

    /** Cancels the order [orderId]; gives the server's message. */
    fun cancelOrder(orderId: String): Observable<String> = api.cancelOrder(client, mapOf("orderId" to orderId)).map { it.message }

    /** Pays the order [orderId] from the ledger; gives the server's message. */
    fun payOrder(orderId: String): Observable<String> = api.payOrder(client, mapOf("orderId" to orderId)).map { it.message }

    /** The customer's orders from [fromDate] to [toDate] (yyyy-MM-dd), by day. */
    fun orderBook(fromDate: String, toDate: String): io.reactivex.rxjava3.core.Observable<TransactionsResponse> =
        api.orderBook(client, fromDate, toDate)

    private companion object {
        val SIP_DATE = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
