/*
 * Exposes the success dialog's message text and OK button. inflate builds the layout with no
 * parent and hands its root to bind. Because the constructor is private, these two functions are
 * the only way to get an instance.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The fund-transfer success dialog's views. */
class FragmentFundTransferSuccessDialogBinding private constructor(
    private val rootView: View,
    val tvMessage: TextView,
    val btnOk: Button
) : ViewBinding {

    /**
     * Returns the inflated dialog root, ready to be set as a dialog's content view.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a null parent, the layout's root params are not resolved against any container.
         */
        fun inflate(inflater: LayoutInflater): FragmentFundTransferSuccessDialogBinding =
            bind(inflater.inflate(R.layout.fragment_fund_transfer_success_dialog, null, false))

        /**
         * requireViewById throws if an id is missing, so an instance that is returned always holds
         * both views.
         */
        fun bind(view: View): FragmentFundTransferSuccessDialogBinding = FragmentFundTransferSuccessDialogBinding(
            view,
            view.requireViewById(R.id.tv_message),
            view.requireViewById(R.id.btn_ok)
        )
    }
}
