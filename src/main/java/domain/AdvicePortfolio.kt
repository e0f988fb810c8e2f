package domain

/** How the closed calls of a category have done: how many, how many gained, their average return (%). */
data class AdvicePortfolio(val closedCalls: Int, val callsInProfit: Int, val averageReturn: Double)
