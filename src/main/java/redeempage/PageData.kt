package redeempage

import scheme.SwpFormData

/**
 * What the redeem page is for: the scheme and folio held, a form to start from (null for a new
 * redemption) and the scheme's details ([schemeDetails]), set once the form has loaded.
 */
class PageData(val schemeCode: String, val folioNo: String, val formData: RedeemFormData? = null) {
    lateinit var schemeDetails: SwpFormData
}
