package validation

/**
 * State reported by a validator for a pending action; ValidationStateListener turns it into a
 * ValidationResult for the caller.
 */
sealed class ActionResult {
    object Valid : ActionResult()

    object Invalid : ActionResult()
}
