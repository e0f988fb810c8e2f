package jh0

/** A dividend of [amount] rupees a share ([kind]: interim or final). */
class DividendAction(override val exDate: String, val amount: Double, val kind: String) : CorpActionItem()
