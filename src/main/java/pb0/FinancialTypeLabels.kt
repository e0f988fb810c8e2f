/*
 * Inflates the span margin dialog's layout and holds its title, subtitle and value texts and its
 * close button for the dialog code.
 */
package pb0

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The span margin dialog's views. */
class FinancialTypeLabels private constructor(
    private val rootView: View,
    val titleText: TextView,
    val subtitleText: TextView,
    val valueText: TextView,
    val closeButton: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FinancialTypeLabels {
            // Inflated with no parent and not attached; each view below must exist in this layout,
            // or requireViewById throws.
            val view = inflater.inflate(R.layout.dialog_span_margin, null, false)
            return FinancialTypeLabels(view, view.requireViewById(R.id.title_text), view.requireViewById(R.id.subtitle_text),
                view.requireViewById(R.id.value_text), view.requireViewById(R.id.close_button))
        }
    }
}
