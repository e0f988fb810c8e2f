package au

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.calrirex.login_ui.R

/** Steps the login host shows over its screens. */
object LoginNavigation {

    /**
     * Tells the user of the step the server asks to finish after the login; [onDone] runs once
     * the user goes on.
     */
    fun openFallback(fragment: Fragment, onDone: () -> Unit) {
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(R.string.login_fallback_message)
            .setCancelable(false)
            .setPositiveButton(R.string.button_continue) { _, _ -> onDone() }
            .show()
    }
}
