/*
 * Shows a text summary of the index's price points for the current load state, with four range
 * buttons that publish a ChartRange event; the owner passes in states through setState, which
 * redraws the row.
 */
package indexquote

import android.widget.Button
import android.widget.TextView
import chart.ChartPoint
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import uistate.UiState

/** The index's price line over a range, with the ranges to choose from. */
class TrendlineItem(private val events: PublishSubject<IndexQuoteUiEvent>) : Item<GroupieViewHolder>() {

    /**
     * The row starts in the loading state, so it shows the loading text until the first state
     * arrives.
     */
    private var state: UiState<List<ChartPoint>> = UiState.LoadingState

    override fun getLayout() = R.layout.item_index_trendline

    fun setState(state: UiState<List<ChartPoint>>) {
        this.state = state
        notifyChanged()
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val context = view.context
        val points = state.data.orEmpty()
        // Loading takes priority over an error; an error or an empty success both show the
        // unavailable text, and otherwise the summary gets the first, last, lowest and highest
        // prices in that order.
        view.findViewById<TextView>(R.id.tvTrendline).text = when {
            state.isLoading -> context.getString(R.string.list_loading)
            state.error != null || points.isEmpty() -> context.getString(R.string.quote_trendline_unavailable)
            else -> context.getString(
                R.string.quote_trendline_summary, points.first().price, points.last().price,
                points.minOf { it.price }, points.maxOf { it.price }
            )
        }
        mapOf(R.id.btnRange1D to "1D", R.id.btnRange1W to "1W", R.id.btnRange1M to "1M", R.id.btnRange1Y to "1Y")
            .forEach { (id, range) ->
                view.findViewById<Button>(id).setOnClickListener { events.onNext(IndexQuoteUiEvent.ChartRange(range)) }
            }
    }
}
