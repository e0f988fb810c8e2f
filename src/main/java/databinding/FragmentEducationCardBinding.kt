/*
 * Binds the education card's image and its back and YouTube buttons.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The education card's views. */
class FragmentEducationCardBinding private constructor(
    private val rootView: View,
    val imgEducation: ImageView,
    val btnBack: Button,
    val btnYoutube: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws IllegalArgumentException on a missing id. The private constructor
         * leaves bind as the only way to build one.
         */
        fun bind(view: View): FragmentEducationCardBinding = FragmentEducationCardBinding(
            view,
            view.requireViewById(R.id.img_education),
            view.requireViewById(R.id.btn_back),
            view.requireViewById(R.id.btn_youtube)
        )
    }
}
