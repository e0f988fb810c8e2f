package jh0

/** A bonus issue in the [ratio] "new:held". */
class BonusAction(override val exDate: String, val ratio: String) : CorpActionItem()
