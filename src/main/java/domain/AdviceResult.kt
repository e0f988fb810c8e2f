package domain

/** The calls of the chosen tabs that pass the filter, by date, or none. */
sealed class AdviceResult {

    class Success(val groups: Map<String, List<Advice>>, val filter: AdviceFilterModel, val portfolio: AdvicePortfolio?) : AdviceResult()

    class Empty(val filter: AdviceFilterModel?) : AdviceResult()
}
