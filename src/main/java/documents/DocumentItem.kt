package documents

/** The older documents step's document as the server lists it: its copy, status, what the step must capture ("1" = yes), the capture vendor and the toolbar's titles. */
data class DocumentItem(
    val documentType: String = "",
    val documentUrl: String = "",
    val status: String = "",
    val remarks: String = "",
    val selfieRequired: String = "",
    val addressRequired: String = "",
    val documentRequired: String = "",
    val vendor: String? = null,
    val headerTitle: String = "",
    val headerSubtitle: String = ""
)
