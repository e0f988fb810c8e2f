package iu

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import androidx.annotation.StringRes
import com.calrirex.login_ui.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The device's fingerprint sensor, through the platform's fingerprint service: listens while a
 * screen asks it to, reports each finger that does not match to the screen, and locks itself
 * after [getMaxAttempts] failed ones with the platform's lockout message.
 */
@Suppress("DEPRECATION")
@Singleton
class FingerPrintHelper @Inject constructor(private val context: Context) {

    /** A verify dialog told of the sensor's failures. */
    interface Callback {
        fun showErrorResId(@StringRes messageResId: Int)

        fun onError(message: String)
    }

    /** A second-factor screen told of the sensor's failures. */
    interface Listener {
        fun onInvalidFingerprint(attempts: Int)

        fun onError(message: String)

        /** The sensor matched a finger; [messageResId] says so. */
        fun onAuthenticationSucceeded(@StringRes messageResId: Int) {}
    }

    private val manager: FingerprintManager? = context.getSystemService(FingerprintManager::class.java)
    private val authenticated = PublishSubject.create<Unit>()
    private var cancellation: CancellationSignal? = null
    private var failedAttempts = 0
    private var callback: Callback? = null
    private var view: Listener? = null
    private var lastErrorCode = 0

    fun isHardwareDetected() = manager?.isHardwareDetected == true

    fun hasEnrolledFingerprints() = manager?.hasEnrolledFingerprints() == true

    /** The platform's code of the sensor's last error (FingerprintManager.FINGERPRINT_ERROR_*); 0 before any. */
    fun errorCode() = lastErrorCode

    fun isFingerprintEnabled() = manager?.isHardwareDetected == true && manager.hasEnrolledFingerprints()

    /** Each finger the sensor matched. */
    fun authentications(): Observable<Unit> = authenticated

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setView(view: Listener?) {
        this.view = view
    }

    fun getFailedAttempts() = failedAttempts

    fun getMaxAttempts() = MAX_FAILED_ATTEMPTS

    fun resetAttempts() {
        failedAttempts = 0
    }

    fun startListening() {
        if (!isFingerprintEnabled() || cancellation != null || failedAttempts >= MAX_FAILED_ATTEMPTS) return
        val signal = CancellationSignal().also { cancellation = it }
        manager!!.authenticate(null, signal, 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                failedAttempts = 0
                authenticated.onNext(Unit)
                view?.onAuthenticationSucceeded(R.string.fingerprint_recognised)
            }

            override fun onAuthenticationFailed() {
                failedAttempts++
                if (failedAttempts >= MAX_FAILED_ATTEMPTS) {
                    stopListening()
                    reportError(context.getString(R.string.fingerprint_error_lockout))
                } else {
                    view?.onInvalidFingerprint(failedAttempts)
                    callback?.showErrorResId(R.string.fingerprint_not_recognised)
                }
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                if (cancellation === signal) cancellation = null
                lastErrorCode = errorCode
                if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) reportError(errString.toString())
            }
        }, null)
    }

    fun stopListening() {
        cancellation?.cancel()
        cancellation = null
    }

    private fun reportError(message: String) {
        view?.onError(message)
        callback?.onError(message)
    }

    private companion object {
        const val MAX_FAILED_ATTEMPTS = 5
    }
}
