package biometricsetup

/** What the biometric set-up hears back from the fingerprint check. */
sealed class EnableBioMetricEvent {
    /** The check ended: [enabled] when a finger matched. */
    data class Biometric(val enabled: Boolean) : EnableBioMetricEvent()
    /** A finger matched: fingerprint log-in may be turned on. */
    object Positive : EnableBioMetricEvent()
    /** The device cannot check a fingerprint. */
    object Negative : EnableBioMetricEvent()
}
