/*
 * Wraps the activate-options dialog's root and its three controls, and can be built only through
 * inflate or bind because the constructor is private.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The activate-options dialog's views: its cancel, activate and close buttons. */
class ExchangeItem private constructor(
    private val rootView: View,
    val btnCancel: View,
    val btnActivate: View,
    val imgClose: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with a null parent, so nothing is attached and the root's XML layout params are
         * not applied; the caller must add the root to a dialog or container.
         */
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.insta_dialog_activate_options, null, false))

        /**
         * Each child goes through requireNotNull, so a missing id fails here with an
         * IllegalArgumentException that names the view.
         */
        fun bind(view: View) = ExchangeItem(
            view,
            requireNotNull(view.findViewById(R.id.btnCancel)) { "Missing view btnCancel" },
            requireNotNull(view.findViewById(R.id.btnActivate)) { "Missing view btnActivate" },
            requireNotNull(view.findViewById(R.id.imgClose)) { "Missing view imgClose" }
        )
    }
}
