/*
 * Binds an already inflated scenario analysis view. The forecast label and input, the days input,
 * the indicative P&L text and the scenario list are looked up by id, and the given view is kept as
 * root.
 */
package m50

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The scenario page's views: the forecast and days inputs, the indicative P&L and the scenarios. */
class FragmentScenarioAnalysisBinding private constructor(
    private val rootView: View,
    val tvForecastLabel: TextView,
    val edtForecast: EditText,
    val edtExpiry: EditText,
    val indicativePnlValue: TextView,
    val rvScenarios: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup throws if its id is absent. edtForecast and edtExpiry share a type, so
         * swapped ids would compile but bind the wrong input.
         */
        fun bind(view: View) = FragmentScenarioAnalysisBinding(
            view,
            view.requireViewById(R.id.tvForecastLabel),
            view.requireViewById(R.id.edtForecast),
            view.requireViewById(R.id.edtExpiry),
            view.requireViewById(R.id.indicativePnlValue),
            view.requireViewById(R.id.rvScenarios)
        )
    }
}
