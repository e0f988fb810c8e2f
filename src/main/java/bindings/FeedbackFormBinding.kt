/*
 * Holds the feedback form's root and four views found by id once, in bind. The @JvmField fields
 * let Java read them without getters.
 */
package bindings

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_feedback_form that the feedback page reads, found by id. */
class FeedbackFormBinding(
    private val rootView: View,
    @JvmField val feedbackContent: View,
    @JvmField val feedbackRecycler: RecyclerView,
    @JvmField val btnSubmitFeedback: Button,
    @JvmField val ekycJetFeedbackBtnSkip: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup is passed as a non-null parameter, so a layout that lacks any of the four
         * ids makes bind fail instead of producing a partial binding.
         */
        @JvmStatic
        fun bind(root: View): FeedbackFormBinding = FeedbackFormBinding(
            root,
            root.findViewById(R.id.feedback_content),
            root.findViewById(R.id.feedback_recycler),
            root.findViewById(R.id.btn_submit_feedback),
            root.findViewById(R.id.ekyc_jet_feedback_btn_skip)
        )
    }
}
