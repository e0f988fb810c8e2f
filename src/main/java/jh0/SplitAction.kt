package jh0

/** A split of the share's face value from [oldFaceValue] to [newFaceValue] rupees. */
class SplitAction(override val exDate: String, val oldFaceValue: Double, val newFaceValue: Double) : CorpActionItem()
