package m50

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The analysis tab's views: its rows (the best and worst case, then the strategy's figures). */
class AnalysisBinding private constructor(
    private val rootView: View,
    val recyclerview: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = AnalysisBinding(view, view.requireViewById(R.id.analysis_rows))
    }
}
