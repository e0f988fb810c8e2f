package presentation

import domain.Advice
import javax.inject.Inject

/** Makes the rows' models of the calls. */
class AdviceUiMapper @Inject constructor() {

    fun map(advices: List<Advice>): List<AdviceCard> = advices.map { AdviceCard(it, title(it)) }

    /** The symbol, then for a future its expiry, and for an option its strike and type too. */
    private fun title(advice: Advice) =
        listOf(advice.symbol, advice.expiry, advice.strike, advice.type).filter { it.isNotBlank() }.joinToString(" ")
}
