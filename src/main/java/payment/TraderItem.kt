package payment

/** A trader a broker may assign the account to; the one on record has [code] == [selectedCode]. */
class TraderItem(val code: String, val selectedCode: String)
