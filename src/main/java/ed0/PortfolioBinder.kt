package ed0

import android.view.View
import com.calrirex.mobile.R
import fd0.EquityBinding
import mapper.EquityUiMapper
import ye0.HoldingRow

/** Shows the equity holdings' totals over the list: invested and the day's gain, current value and the gain on the amount invested. */
object PortfolioBinder {

    fun bind(binding: EquityBinding, rows: List<HoldingRow>) {
        val header = binding.header
        val context = header.root.context
        val invested = rows.sumOf { it.invested }
        val current = rows.sumOf { it.currentValue }
        header.root.visibility = View.VISIBLE
        header.title.text = context.getString(R.string.pf_invested, EquityUiMapper.money(invested))
        header.subtitle.text = context.getString(R.string.pf_holding_day_gain, EquityUiMapper.signed(rows.sumOf { it.dayGain }))
        header.value.text = EquityUiMapper.money(current)
        header.change.text = EquityUiMapper.gain(current - invested, if (invested == 0.0) 0.0 else (current - invested) * 100 / invested)
    }
}
