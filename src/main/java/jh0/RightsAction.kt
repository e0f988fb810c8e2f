package jh0

/** A rights issue in the [ratio] "new:held" at [premium] rupees over face value. */
class RightsAction(override val exDate: String, val ratio: String, val premium: Double) : CorpActionItem()
