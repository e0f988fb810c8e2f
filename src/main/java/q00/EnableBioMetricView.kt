/*
 * Hands the biometric offer's taps and fingerprint results to its presenter as streams, and takes
 * back the popup and close calls.
 */
package q00

import analytics.AnalyticsEvents
import biometricsetup.EnableBioMetricEvent
import io.reactivex.rxjava3.core.Observable

interface EnableBioMetricView {
    /** Whether a tap outside or back may close the dialog. */
    val isDismissible: Boolean
    fun observeCloseClicks(): Observable<Unit>
    fun observeHeaderClicks(): Observable<Unit>
    fun observePositiveActions(): Observable<EnableBioMetricEvent.Positive>
    fun observeNegativeActions(): Observable<EnableBioMetricEvent.Negative>
    fun observeState(): Observable<AnalyticsEvents>
    /**
     * Called after each outcome has been logged.
     */
    fun dismissDialog()
    fun showFingerPrintPopup()
}
