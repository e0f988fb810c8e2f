package payment

import panstatus.CmrUploadResult

/**
 * The funding step with plans: the payment so far, the plans and their amounts, the DP tariffs,
 * the cheque copy's status and the plans by slab.
 */
class JetFundTransferView(
    val paymentsInfo: PaymentsInfoItem,
    val schemes: List<SchemeItem>,
    val amounts: List<SchemeAmount>,
    val dpTariffs: List<DpTariffItem>,
    val uploadInfo: CmrUploadResult,
    val schemeDetails: List<fundmodels.SchemeDetail>?
)
