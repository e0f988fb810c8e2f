package presentation

import com.calrirex.mobile.R
import com.calrirex.trading.core.trade.Exchange
import details.StrategyDetails
import details.StrategyHeader
import formatting.AmountFormatter
import items.ProfitAndLoss
import items.TradeParameter
import java.util.Locale
import scrips.ActionScrip
import strategies.StrategyInfo
import text.TextValue
import trade.ParameterType
import trade.StrategyType

/** The figures and words of a strategy page, worked out from the strategy. */
object PotDetailFormatter {

    const val SINGLE_LEG = 1
    const val MULTI_LEG = 2

    /** Available funds, and the shortfall when they are less than [required]. */
    fun formatAvailableFunds(available: Double, required: Float): String {
        val shortfall = required - available
        return if (shortfall > 0) "${AmountFormatter.format(available)} (short by ${AmountFormatter.format(shortfall)})"
        else AmountFormatter.format(available)
    }

    fun productCodeOf(type: StrategyType) = if (type.isMultiLeg) MULTI_LEG else SINGLE_LEG

    fun toProfitAndLoss(strategy: StrategyInfo) = ProfitAndLoss(strategy.maxProfit, strategy.maxLoss)

    /** Break-even prices joined by " / ", or "-" when the strategy has none. */
    fun breakEven(points: List<Double>): String =
        if (points.isEmpty()) "-" else points.joinToString(" / ") { String.format(Locale.US, "%.2f", it) }

    /**
     * Risk to reward as "1 : reward/risk" to two decimals: "1 : Unlimited" when the profit has no
     * bound, "Unlimited : 1" when the loss has none, "-" when nothing is at risk.
     */
    fun riskReward(maxProfit: Double?, maxLoss: Double?): String = when {
        maxLoss == null -> "Unlimited : 1"
        maxLoss <= 0.0 -> "-"
        maxProfit == null -> "1 : Unlimited"
        else -> "1 : " + String.format(Locale.US, "%.2f", maxProfit / maxLoss)
    }

    /** A price with the decimals its segment quotes in: four for currencies, two otherwise. */
    fun formatPrice(price: Float, segment: Exchange): String =
        String.format(Locale.US, if (segment.isCurrency()) "%.4f" else "%.2f", price)

    /**
     * The parameter rows: funds required (a min / max range for spreads), available funds, break
     * even, risk to reward and the entry price (entry spread for more than one leg).
     */
    fun tradeParameters(details: StrategyDetails, availableFunds: Double, scrip: ActionScrip, isMultiLeg: Boolean): List<TradeParameter> {
        val strategy = details.strategy
        val funds = AmountFormatter.format(strategy.requiredFunds.toDouble())
        return listOf(
            if (strategy.isSpread) TradeParameter(ParameterType.FUNDS_REQUIRED_RANGE, "$funds / ${AmountFormatter.format(strategy.requiredFundsMax.toDouble())}")
            else TradeParameter(ParameterType.FUNDS_REQUIRED, funds),
            TradeParameter(ParameterType.AVAILABLE_FUNDS, "", formatAvailableFunds(availableFunds, strategy.requiredFunds)),
            TradeParameter(ParameterType.BREAK_EVEN, breakEven(strategy.breakEvens)),
            TradeParameter(ParameterType.RISK_REWARD, riskReward(strategy.maxProfit, strategy.maxLoss)),
            TradeParameter(if (isMultiLeg) ParameterType.ENTRY_SPREAD else ParameterType.ENTRY_PRICE, formatPrice(details.ltp, scrip.segment))
        )
    }

    fun headerForType(type: StrategyType) = when (type) {
        StrategyType.SINGLE -> StrategyHeader(TextValue.fromRes(R.string.insta_type_single), TextValue.fromRes(R.string.insta_type_single_desc))
        StrategyType.SPREAD -> StrategyHeader(TextValue.fromRes(R.string.insta_type_spread), TextValue.fromRes(R.string.insta_type_spread_desc))
        StrategyType.STRADDLE -> StrategyHeader(TextValue.fromRes(R.string.insta_type_straddle), TextValue.fromRes(R.string.insta_type_straddle_desc))
        StrategyType.CUSTOM -> StrategyHeader(TextValue.fromRes(R.string.insta_type_custom), TextValue.fromRes(R.string.insta_type_custom_desc))
    }

    fun headerForCategory(category: String) =
        StrategyHeader(TextValue.fromText(category), TextValue.fromRes(R.string.insta_type_custom_desc))

    /** What the legs make up, as each leg row says it. */
    fun legTypeOf(type: StrategyType): String = when (type) {
        StrategyType.SINGLE -> "Single leg"
        StrategyType.SPREAD -> "Spread leg"
        StrategyType.STRADDLE -> "Straddle leg"
        StrategyType.CUSTOM -> "Custom leg"
    }
}
