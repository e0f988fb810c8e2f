package swpdata

import scheme.SwpFormData

/**
 * The holding a withdrawal is from: the scheme ([formData]), the value and units free, and the least
 * a withdrawal takes, as an amount ([minimumSwpNumeric]) and as units at the NAV ([minimumSwpUnits]).
 */
data class PageData(
    val formData: SwpFormData,
    val currentValue: Double,
    val availableUnits: Double,
    val minimumSwpNumeric: Double,
    val minimumSwpUnits: Double
)
