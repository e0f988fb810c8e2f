/*
 * Fills the collapsable summary card of the demat holdings layout from one
 * SummaryCalculator.Summary, with all formatting done by EquityUiMapper.
 */
package gd0

import fd0.FragmentDematHoldingsBinding
import mapper.EquityUiMapper
import xe0.SummaryCalculator

/** Writes the demat holdings' totals into the page's summary card. */
object DematSummaryRenderer {

    /**
     * This overwrites all four texts on every call. gain receives both the absolute gain and its
     * percent, and dayGain is written signed.
     */
    fun render(binding: FragmentDematHoldingsBinding, summary: SummaryCalculator.Summary) {
        binding.collapsableSummary.apply {
            tvCurrentValue.text = EquityUiMapper.money(summary.current)
            tvInvested.text = EquityUiMapper.money(summary.invested)
            tvGain.text = EquityUiMapper.gain(summary.gain, summary.gainPercent)
            tvDayGain.text = EquityUiMapper.signed(summary.dayGain)
        }
    }
}
