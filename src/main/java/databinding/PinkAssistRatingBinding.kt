/*
 * Binds the rating sheet by id with requireViewById, so any missing face or button id makes bind
 * throw. The call and email buttons are typed View, which leaves callers only View members such as
 * click listeners.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The help rating sheet's views (layout bottom_sheet_mtf_pinkassist): the three faces and the call and email buttons. */
class PinkAssistRatingBinding private constructor(
    private val rootView: View,
    val ratingSad: ImageView,
    val ratingNeutral: ImageView,
    val ratingHappy: ImageView,
    val btnMtfCallus: View,
    val btnMtfEmailus: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = PinkAssistRatingBinding(
            view, view.requireViewById(R.id.rating_sad), view.requireViewById(R.id.rating_neutral),
            view.requireViewById(R.id.rating_happy), view.requireViewById(R.id.btn_mtf_callus),
            view.requireViewById(R.id.btn_mtf_emailus)
        )
    }
}
