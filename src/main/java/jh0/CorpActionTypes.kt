package jh0

/** The corporate action kinds the tab shows, one page each, in page order. */
object CorpActionTypes {
    fun all(): List<CorpActionType> = CorpActionType.values().toList()
}
