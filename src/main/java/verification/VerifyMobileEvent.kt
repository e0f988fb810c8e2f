package verification

/** Choices on the mobile-number picker. */
sealed class VerifyMobileEvent {
    class NumberSelected(val number: String) : VerifyMobileEvent()
}
