package xs

/** The add-funds sheet's request, built from the client's profile and the order data it was handed. */
class BuildRequest(
    val email: String, val chargeFlag: String, val exchange: String, val limitDate: String, val limitType: String,
    val limitPrice: String, val scripCodes: String, val squareOffOrder: String, val actionCode: String, val broker: String,
    val orderType: String, val triggerData: String, val baskets: String, val transType: String, val quantities: String,
    val ucc: String, val scripNames: String, val remark: String, val txnRefNo: String, val parentOrderID: String
)
