package options

import category.CategoryItem

/** What the switch form offers: the categories of schemes to switch into, the payout account ([defaults]) and the RM codes. */
data class SwitchFormOptions(val categories: List<CategoryItem>, val defaults: SwitchDefaults, val brokerCodes: List<String>)
