package trading

/** How long an order stays open: the day, or immediate-or-cancel. */
enum class OrderLifeType { DAY, IOC }
