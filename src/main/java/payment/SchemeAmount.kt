package payment

/** The amount a plan asks as first funds, with the plan's name. */
class SchemeAmount(val amount: String, val schemeName: String)
