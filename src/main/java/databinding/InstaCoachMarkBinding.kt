/*
 * Inflates the coach-mark dialog layout with no parent and binds its image frame, image, text
 * block and close button with requireViewById. A missing id therefore throws during inflate
 * instead of yielding null.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of dialog_insta_coachmarks: the root, the picture's frame and picture, the text block and the close button. */
class InstaCoachMarkBinding private constructor(
    val layoutRoot: ViewGroup,
    val layoutImageContainer: ViewGroup,
    val ivCoachMark: ImageView,
    val layoutContent: View,
    val btnClose: View
) : ViewBinding {

    override fun getRoot(): View = layoutRoot

    companion object {
        fun inflate(inflater: LayoutInflater): InstaCoachMarkBinding {
            // The root is cast because layoutRoot is typed ViewGroup. A layout whose root is not a
            // ViewGroup fails here with ClassCastException.
            val view = inflater.inflate(R.layout.dialog_insta_coachmarks, null, false) as ViewGroup
            return InstaCoachMarkBinding(
                view, view.requireViewById(R.id.insta_coachmark_image_container), view.requireViewById(R.id.insta_coachmark_image),
                view.requireViewById(R.id.insta_coachmark_content), view.requireViewById(R.id.insta_coachmark_close)
            )
        }
    }
}
