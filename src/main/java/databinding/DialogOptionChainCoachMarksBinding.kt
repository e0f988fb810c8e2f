/*
 * Inflates the option chain coach mark dialog and finds its coach mark frame, content frame,
 * bottom bar, swipe text and close button once, as the properties are set.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of dialog_optionchain_coachmarks.xml. */
class DialogOptionChainCoachMarksBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * This is the same object as rootView, made public so callers can use the root as a
     * FrameLayout.
     */
    val rootContainer: FrameLayout = rootView
    val coachMarkContainer: FrameLayout = rootView.findViewById(R.id.coachMarkContainer)
    val contentLayout: FrameLayout = rootView.findViewById(R.id.contentLayout)
    val bottomLayout: LinearLayout = rootView.findViewById(R.id.bottomLayout)
    val swipeText: TextView = rootView.findViewById(R.id.swipeText)
    val closeButton: Button = rootView.findViewById(R.id.closeButton)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The cast throws ClassCastException if the layout's root is not a FrameLayout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            DialogOptionChainCoachMarksBinding(inflater.inflate(R.layout.dialog_optionchain_coachmarks, null, false) as FrameLayout)
    }
}
