package bu

import au.LoginType

/** A row under the login screen: whether it shows, its text, its button and the screen the button opens. */
data class RowData(
    val isVisible: Boolean,
    val title: String = "",
    val actionText: String = "",
    val actionTag: LoginType? = null,
    val isActionVisible: Boolean = false
)
