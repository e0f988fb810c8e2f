package jh0

/** A kind of corporate action, as the server names it ([key]). */
enum class CorpActionType(val key: String) {
    DIVIDEND("Dividend"),
    BONUS("Bonus"),
    SPLIT("Split"),
    RIGHTS("Rights")
}
