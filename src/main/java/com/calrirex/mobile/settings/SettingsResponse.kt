package com.calrirex.mobile.settings

import com.calrirex.app.core.exception.ServiceFailureException
import login.ServiceError
import menu.MenuItemDto
import trading.OrderLifeType
import user.UserPermissions

/** The settings server's answer: the page's choices, settings and bottom-menu picks, a saved change's message, or an error. */
class SettingsResponse(
    val languages: List<SettingSpinnerData>?,
    val startUpScreens: List<StartUpSpinnerData>?,
    val orderLifeTypes: List<OrderLifeType>?,
    val bottomMenu: List<MenuItemDto>?,
    val settings: UserPermissions?,
    val menuCodes: List<String>?,
    val message: String?,
    val error: ServiceError?
) {
    /** This answer, or its error thrown. */
    fun checked(): SettingsResponse {
        error?.let { throw ServiceFailureException(it.code, it.message) }
        return this
    }
}
