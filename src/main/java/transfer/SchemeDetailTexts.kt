package transfer

/** A scheme's detail texts as the older scheme sheet lists them (any may be missing). */
class SchemeDetailTexts(
    val baseDetailsModel: String?,
    val joint: String?,
    val investmentDetailsModel: String?,
    val investorsDetailsModel: String?,
    val NRIHandlesModel: String?,
    val advisorsDetailsModel: String?,
    val anyOtherModel: String?
)
