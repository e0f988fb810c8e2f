/*
 * Either inflates fragment_pot_detail with no parent or binds an existing root. In both cases it
 * exposes the message text and cancel icon, fetched with requireViewById.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The SIB success dialog's views. */
class FragmentPotDetailBinding private constructor(
    private val rootView: View,
    val tvMessage: TextView,
    val ivCancel: ImageView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflating with a null parent leaves the root's layout_ attributes unapplied. The root
         * gets its layout params when it is added to a container.
         */
        fun inflate(inflater: LayoutInflater): FragmentPotDetailBinding =
            bind(inflater.inflate(R.layout.fragment_pot_detail, null, false))

        fun bind(view: View): FragmentPotDetailBinding = FragmentPotDetailBinding(
            view,
            view.requireViewById(R.id.tv_message),
            view.requireViewById(R.id.iv_cancel)
        )
    }
}
