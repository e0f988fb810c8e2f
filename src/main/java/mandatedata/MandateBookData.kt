package mandatedata

/** The mandate book: the statuses it can be filtered by and the mandates shown. */
class MandateBookData(val statuses: List<String>, val mandates: List<Mandate>)
