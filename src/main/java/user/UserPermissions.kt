package user

import trading.OrderLifeType

/**
 * The user's trading settings as the server keeps them: the largest quantity an order may have in
 * each segment, the largest order value, the order validity, the alerts and confirmations, the
 * app's language and the page the app opens on.
 */
data class UserPermissions(
    val quantityCash: Int,
    val quantityFno: Int,
    val quantityCommodities: Int,
    val quantityCurrency: Int,
    val maxOrderValue: Double,
    val orderLife: OrderLifeType,
    val currentLanguage: Language?,
    val portfolioLanding: String?,
    val whatsappAlert: Boolean,
    val dpAlert: Boolean,
    val bestPrices: Boolean,
    val pageHelp: Boolean,
    val productIdeas: Boolean,
    val boConfirmation: Boolean
)
