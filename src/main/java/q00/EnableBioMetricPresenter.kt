package q00

import analytics.CleverTapLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import loginprefs.LoginPrefStore

/**
 * The offer to log in with a fingerprint: the header starts the fingerprint check; a finger that
 * matches makes fingerprint the way to log in (as the settings' switch does) and closes the
 * offer; a device without a sensor, or the close button, closes it and keeps the OTP way.
 */
class EnableBioMetricPresenter @Inject constructor(
    private val view: EnableBioMetricView,
    private val loginPrefs: LoginPrefStore,
    private val logger: CleverTapLogger
) {
    private val disposables = CompositeDisposable()

    fun init() {
        disposables.clear()
        view.observeHeaderClicks().subscribe { view.showFingerPrintPopup() }.addTo(disposables)
        view.observePositiveActions().subscribe {
            loginPrefs.verificationType().set(FINGERPRINT)
            close("enabled")
        }.addTo(disposables)
        view.observeNegativeActions().subscribe { close("unavailable") }.addTo(disposables)
        view.observeCloseClicks().subscribe { close("later") }.addTo(disposables)
    }

    private fun close(outcome: String) {
        logger.logEvent("enable_biometric", mapOf("action" to outcome))
        view.dismissDialog()
    }

    fun unInit() = disposables.clear()

    companion object {
        const val FINGERPRINT = "fingerPrintVerification"
    }
}
