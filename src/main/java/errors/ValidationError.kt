package errors

import androidx.annotation.StringRes

/** A form the user filled in wrongly; the user is told [messageId]. */
class ValidationError(@StringRes val messageId: Int) : Exception()
