package models

/**
 * The amount input page's choices: the default monthly [amount], the amounts its chips add, the
 * default [horizon], the horizons to pick, the SIP frequency and the least amount taken.
 */
data class CuratedInputModel(
    val amount: Int,
    val amountOptions: List<Int>,
    val horizon: String,
    val horizons: List<CuratedOption>,
    val frequency: CuratedOption,
    val minAmount: Int,
)
