package payment

/** A plan the funding step offers: [name] (digits in it are its fixed amount), [code]; the lead's plan has [code] == [selectedCode]; [dpTariff] is its saved tariff. */
class SchemeItem(val name: String, val code: String, val selectedCode: String, val dpTariff: String?)
