package transactiontype

import fund.TransactionType

/** The order book's transaction filter: all, then each type the server named that the app knows. */
object TransactionTypeMapper {

    const val ALL = "All"

    fun map(types: List<String>): List<SpinnerItem> =
        listOf(SpinnerItem(null, ALL)) + types.mapNotNull { name -> TransactionType.values().firstOrNull { it.name == name } }
            .map { SpinnerItem(it, it.name.lowercase().replaceFirstChar(Char::uppercase)) }
}
