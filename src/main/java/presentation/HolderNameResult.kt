package presentation

/** The holder names a mandate is to carry: the account's holder and up to two more (empty when not given). */
class HolderNameResult(val firstHolder: String, val secondHolder: String, val thirdHolder: String)
