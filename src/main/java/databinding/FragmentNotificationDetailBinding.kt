/*
 * Binds a notification's detail page by fetching five views in bind and passing them to the
 * private constructor, so callers only ever receive a fully populated instance.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A notification's page: heading, category, text, date and the progress while it loads. */
class FragmentNotificationDetailBinding private constructor(
    private val rootView: View,
    val titleText: TextView,
    val categoryText: TextView,
    val messageText: TextView,
    val dateText: TextView,
    val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Every lookup uses requireViewById, so any missing id throws at bind and no field is left
         * empty.
         */
        fun bind(view: View) = FragmentNotificationDetailBinding(
            view, view.requireViewById(R.id.title_text), view.requireViewById(R.id.category_text),
            view.requireViewById(R.id.message_text), view.requireViewById(R.id.date_text), view.requireViewById(R.id.progress_bar)
        )
    }
}
