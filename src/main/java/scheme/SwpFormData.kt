package scheme

/** What a transaction form shows of its scheme: the scheme, its NAV, whether the change is hidden (no NAV before), the least purchase. */
data class SwpFormData(val scheme: Scheme, val schemeInfo: SchemeInfo, val isChangeHidden: Boolean, val minPurchase: Float)
