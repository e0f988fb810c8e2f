package investmf

/** The advice page's answer: every category advised in, and the advices in the one asked for. */
data class AdviceData(val categories: List<MfSchemeType>, val advices: List<Advice>)
