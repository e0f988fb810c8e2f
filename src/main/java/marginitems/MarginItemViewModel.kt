package marginitems

import io.reactivex.rxjava3.subjects.PublishSubject
import marginevents.UiEvent
import marginmodel.MarginUiModel

/** A fund of the margin report with its balance; a tap on an empty cash fund asks to add funds. */
class MarginItemViewModel(private val fund: MarginUiModel.Fund, private val events: PublishSubject<UiEvent>) :
    MarginRow(fund.name, fund.balance ?: "0.00", 0) {

    override fun onBound(viewHolder: com.xwray.groupie.GroupieViewHolder) {
        val empty = (fund.balance?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO).signum() <= 0
        viewHolder.itemView.setOnClickListener { if (empty) events.onNext(UiEvent.AddFund) }
    }
}
