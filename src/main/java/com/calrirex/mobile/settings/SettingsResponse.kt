package com.calrirex.mobile.settings

import login.ServiceError
import menu.MenuItemDto
import trading.OrderLifeType
import user.UserPermissions

/** The settings server's answer: the page's choices and settings, a saved language's message, or an error. */
class SettingsResponse(
    val languages: List<SettingSpinnerData>?,
    val startUpScreens: List<StartUpSpinnerData>?,
    val orderLifeTypes: List<OrderLifeType>?,
    val bottomMenu: List<MenuItemDto>?,
    val settings: UserPermissions?,
    val message: String?,
    val error: ServiceError?
)
