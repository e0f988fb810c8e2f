package jh0

/** A page of corporate actions: the action its column heads follow ([header]) and the actions. */
data class CorpActionState(val header: CorpActionItem, val items: List<CorpActionItem>)
