package validationresult

/**
 * Outcome handed to a validation callback: the action may go ahead (Valid) or not (Invalid).
 */
sealed class ValidationResult {
    object Valid : ValidationResult() {
        override fun toString() = "Valid"
    }

    object Invalid : ValidationResult() {
        override fun toString() = "Invalid"
    }
}
