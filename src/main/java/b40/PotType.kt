package b40

/** Which kind of option pot a trade came from: the free pot, a ready-made strategy or the customer's own. */
enum class PotType { FREE, READY_MADE, CUSTOM }
