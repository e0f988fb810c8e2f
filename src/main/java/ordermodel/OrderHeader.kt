package ordermodel

import com.google.gson.annotations.SerializedName

/** A mutual-fund order as its book lists it: its id, scheme, transaction, amount, how it is paid and its status. */
data class OrderHeader(
    @SerializedName("orderId") val id: String,
    val schemeName: String,
    val txnType: String,
    val amount: Double,
    val paymentMode: String,
    val status: String
)
