package ih0

/** A fact on the company: a director and their role, or a background item and its value. */
class CompanyFact(val label: String, val value: String)
