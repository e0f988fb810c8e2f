package biometricsetup

/** What the biometric set-up hears back from the fingerprint check. */
sealed class EnableBioMetricEvent {
    /** The check ended: [enabled] when a finger matched. */
    data class Biometric(val enabled: Boolean) : EnableBioMetricEvent()
}
