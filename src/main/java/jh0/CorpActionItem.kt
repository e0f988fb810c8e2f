package jh0

/** A corporate action of the company, by kind; each goes into effect on its [exDate]. */
sealed class CorpActionItem {
    abstract val exDate: String
}
