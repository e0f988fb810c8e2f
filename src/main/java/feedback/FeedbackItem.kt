package feedback

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/**
 * A question of the feedback form with a box for each answer; a tick or untick is told on [events]
 * as [FeedbackUiEvent.SELECTED]. A question ruled out by another answer shows its boxes disabled.
 */
class FeedbackItem(
    val question: FeedbackQuestion,
    private val events: PublishSubject<FeedbackUiEvent>,
    private val questions: List<FeedbackQuestion>?
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_jet_feedback_question

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val sequence = (questions?.indexOf(question) ?: 0) + 1
        view.findViewById<TextView>(R.id.tv_feedback_question).text = "$sequence. ${question.text}"
        val answers = view.findViewById<LinearLayout>(R.id.ll_feedback_options)
        answers.removeAllViews()
        question.options.forEach { option ->
            val box = CheckBox(view.context)
            box.text = option.text
            box.isChecked = option.checked
            box.isEnabled = question.enabled
            box.setOnClickListener { v: View ->
                events.onNext(FeedbackUiEvent.SELECTED(option.text, option.id, question.id, sequence, (v as CheckBox).isChecked, question.locked))
            }
            answers.addView(box)
        }
    }
}
