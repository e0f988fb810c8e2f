/*
 * Binds the coach mark dialog's views: the container, the image frame with its image, and the text
 * block with the next and close buttons. inflate builds dialog_revamp_coachmarks with no parent
 * and passes it to bind, so both entry points look views up the same way.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The picture coach marks' views. */
class CoachMarksBinding private constructor(
    private val rootView: View,
    val container: LinearLayout,
    val imageContainer: FrameLayout,
    val image: ImageView,
    /** The step's words with the next and close buttons, shown under the picture. */
    val text: LinearLayout,
    val nextButton: Button,
    val closeButton: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): CoachMarksBinding =
            bind(inflater.inflate(R.layout.dialog_revamp_coachmarks, null, false))

        /**
         * requireViewById throws on any missing id, so a layout change shows up as soon as the
         * dialog is built.
         */
        fun bind(view: View) = CoachMarksBinding(
            view,
            view.requireViewById(R.id.coach_container),
            view.requireViewById(R.id.coach_image_container),
            view.requireViewById(R.id.coach_image),
            view.requireViewById(R.id.coach_text),
            view.requireViewById(R.id.coach_next),
            view.requireViewById(R.id.coach_close)
        )
    }
}
