package presentation

import com.calrirex.mobile.R
import domain.AdvicePortfolio
import hw.Director
import java.util.Locale

/** The portfolio card's figures: the calls closed, those in profit (with their share) and the average return. */
fun AdvicePortfolio.toDirectors(): List<Director> = listOf(
    Director("", closedCalls.toString(), R.string.advice_portfolio_closed_calls),
    Director("", String.format(Locale.US, "%d (%.0f%%)", callsInProfit, if (closedCalls == 0) 0.0 else callsInProfit * 100.0 / closedCalls), R.string.advice_portfolio_calls_in_profit),
    Director("", String.format(Locale.US, "%+.2f%%", averageReturn), R.string.advice_portfolio_average_return)
)
