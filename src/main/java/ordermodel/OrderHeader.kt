package ordermodel

import com.google.gson.annotations.SerializedName
import fund.TransactionType

/** A mutual-fund order as its book lists it: its id, scheme, transaction, amount, how it is paid and its status. */
data class OrderHeader(
    @SerializedName("orderId") val id: String,
    val schemeName: String,
    val txnType: String,
    val amount: Double,
    val paymentMode: String,
    val status: String
) {
    /** The transaction the order is, or null for one the app does not know. */
    val orderType: TransactionType? get() = TransactionType.values().firstOrNull { it.name == txnType }
}
