package yn

/** The order data handed to the add-funds sheet as JSON (any field may be missing). */
class UpdateTransactionDetail(
    val chargeFlag: String?, val exchange: String?, val limitDate: String?, val limitType: String?, val limitPrice: String?,
    val scripCodes: String?, val squareOffOrder: String?, val actionCode: String?, val broker: String?, val orderType: String?,
    val triggerData: String?, val baskets: String?, val transType: String?, val quantities: String?, val ucc: String?,
    val scripNames: String?, val remark: String?, val txnRefNo: String?
)
