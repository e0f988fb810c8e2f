package trade

import com.calrirex.trading.core.trade.OrderAction

/** The kinds of option strategy, told apart by their legs. */
enum class StrategyType(val isMultiLeg: Boolean) {
    SINGLE(false),
    SPREAD(true),
    STRADDLE(true),
    CUSTOM(true);

    companion object {
        /**
         * One leg is SINGLE; a bought and a sold option of one type is a SPREAD; a bought call and
         * a bought put at one strike is a STRADDLE; anything else is CUSTOM.
         */
        fun of(legs: List<Triple<OrderAction, String, Double>>): StrategyType = when {
            legs.size == 1 -> SINGLE
            legs.size == 2 && legs.map { it.second }.distinct().size == 1 && legs.map { it.first }.distinct().size == 2 -> SPREAD
            legs.size == 2 && legs.all { it.first == OrderAction.BUY } && legs.map { it.second }.toSet() == setOf("CE", "PE") &&
                legs[0].third == legs[1].third -> STRADDLE
            else -> CUSTOM
        }
    }
}
