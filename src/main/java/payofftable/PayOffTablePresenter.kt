package payofftable

import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableView.PayOffTableUiData
import errors.AppError
import events.FragmentEvent
import events.OptionLeg
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import com.calrirex.mobile.insta_option_ui.R

/**
 * Shows the overview's pay-off rows as the tab is handed them, and again each time the tab comes
 * back on screen; the rows (profit or loss at expiry for a range of settlement prices) are worked
 * out here for the overview.
 */
class PayOffTablePresenter @Inject constructor(private val view: PayOffTableView) {

    private val disposables = CompositeDisposable()
    private var table: List<PayOffTableUiData>? = null

    fun load() {
        disposables.add(view.observeActions.subscribe { show(it.rows) })
        disposables.add(view.observeEvents.subscribe { if (it is FragmentEvent.Resumed) table?.let(view::showPayOffTable) })
    }

    private fun show(rows: List<PayOffTableUiData>?) {
        table = rows
        if (!view.isViewActive) return
        if (rows == null) view.showError(AppError(R.string.scenario_unavailable)) else view.showPayOffTable(rows)
    }

    fun dispose() = disposables.clear()

    companion object {
        private const val STEPS = 10
        private const val MARGIN = 0.1f

        /**
         * One row for each of [STEPS] + 1 even prices from 10% below the lowest strike to 10% above the
         * highest, plus each strike itself, in rising price; null when there are no legs.
         */
        fun payOff(legs: List<OptionLeg>): List<PayOffTableUiData>? {
            if (legs.isEmpty()) return null
            val low = legs.minOf { it.strike } * (1 - MARGIN)
            val high = legs.maxOf { it.strike } * (1 + MARGIN)
            val prices = (0..STEPS).map { low + (high - low) * it / STEPS } + legs.map { it.strike }
            return prices.distinct().sorted().map { price ->
                val pnl = legs.sumOf { it.pnlAtExpiry(price).toDouble() }.toFloat()
                PayOffTableUiData(price, pnl >= 0f, pnl)
            }
        }
    }
}
