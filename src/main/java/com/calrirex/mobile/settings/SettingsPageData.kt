package com.calrirex.mobile.settings

import trading.OrderLifeType
import user.UserPermissions

/** What the settings page shows: the choices it offers and the user's settings (none before any are kept). */
data class SettingsPageData(
    val languages: List<SettingSpinnerData>,
    val startUpScreens: List<StartUpSpinnerData>,
    val orderLifeTypes: List<OrderLifeType>,
    val settings: UserPermissions?
)
