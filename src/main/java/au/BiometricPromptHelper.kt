/*
 * Builds a platform BiometricPrompt with a title and a cancel button and starts authentication at
 * once.
 */
package au

import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import androidx.fragment.app.Fragment
import com.calrirex.login_ui.R

/** Asks the platform's biometric prompt to confirm the user; [onAuthenticated] runs once it has. */
object BiometricPromptHelper {

    fun show(fragment: Fragment, onAuthenticated: () -> Unit) {
        val context = fragment.requireContext()
        // The main-thread executor delivers both the cancel click and the result callbacks on the
        // UI thread.
        val executor = context.mainExecutor
        // Cancel, errors and failed attempts do nothing here; only a success calls back.
        BiometricPrompt.Builder(context)
            .setTitle(context.getString(R.string.biometric_prompt_title))
            .setNegativeButton(context.getString(R.string.cancel), executor) { _, _ -> }
            .build()
            .authenticate(CancellationSignal(), executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    onAuthenticated()
                }
            })
    }
}
