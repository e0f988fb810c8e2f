/*
 * Inflates the required-funds info layout with no parent and binds its close button, the only view
 * the binding keeps.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The required-funds explanation's views: its close button. */
class RequiredFundsInfoBinding private constructor(private val rootView: View, val closeButton: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.insta_required_funds_info, null, false))

        /**
         * requireNotNull turns a missing closeButton id into an IllegalArgumentException carrying
         * the message shown.
         */
        fun bind(view: View) = RequiredFundsInfoBinding(view, requireNotNull(view.findViewById(R.id.closeButton)) { "Missing view closeButton" })
    }
}
