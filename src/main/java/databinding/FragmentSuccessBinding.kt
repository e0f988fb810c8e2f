/*
 * Either inflates fragment_success with no parent or binds a given root, and fetches its message
 * text and OK button with requireViewById.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The success dialog's views. */
class FragmentSuccessBinding private constructor(
    private val rootView: View,
    val tvMessage: TextView,
    val btnOk: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a null parent, the root's layout_ attributes are not applied during inflation.
         * requireViewById in bind throws if either id is missing.
         */
        fun inflate(inflater: LayoutInflater): FragmentSuccessBinding =
            bind(inflater.inflate(R.layout.fragment_success, null, false))

        fun bind(view: View): FragmentSuccessBinding = FragmentSuccessBinding(
            view,
            view.requireViewById(R.id.tv_message),
            view.requireViewById(R.id.btn_ok)
        )
    }
}
