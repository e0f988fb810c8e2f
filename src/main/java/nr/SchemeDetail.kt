package nr

import transfer.SchemeDetailTexts
import transfer.SchemeJointText

/**
 * A brokerage plan as the older funding step lists it: it applies from [minAmount] (rupees) of
 * first funds up; its scheme sheet shows [offerDetails] and [schemeBenefits].
 */
class SchemeDetail(
    val schemeId: String,
    val schemeName: String,
    val minAmount: String?,
    val offerDetails: List<SchemeDetailTexts>,
    val schemeBenefits: List<SchemeJointText>
)
