/*
 * Groupie row for one worked-out scenario: bind shows a numbered label and the P&L, coloured by
 * its sign, and a tap sends ScenarioSelected with the same number and P&L on the shared subject.
 */
package p40

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import m60.PnlFormatter

/** One scenario slot of the scenario page: its [number] (from 1) and its [pnl]; a tap is told on [events]. */
class ScenarioGroupItem(val pnl: Float, private val events: PublishSubject<Any>, private val number: Int) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_scenario

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        row.findViewById<TextView>(R.id.scenario_label).text = row.context.getString(R.string.scenario_label, number)
        row.findViewById<TextView>(R.id.scenario_pnl).apply {
            // A P&L of exactly zero fails pnl > 0, so it is formatted and coloured as a loss.
            text = PnlFormatter.format(pnl, pnl > 0)
            applyPnlColor(this, pnl > 0)
        }
        row.setOnClickListener { events.onNext(UiEvent.ScenarioSelected(number, pnl)) }
    }

    /**
     * Equal number and P&L count as unchanged content; the events subject is not compared.
     */
    override fun hasSameContentAs(other: Item<*>) = other is ScenarioGroupItem && other.pnl == pnl && other.number == number
}
