package com.calrirex.mobile.settings

import android.content.SharedPreferences
import menu.MenuItemDto
import menu.MenuPreferences

/** The keys of the bottom-menu items the user picked, in their order. */
fun getSelectedMenuKeys(pref: SharedPreferences): List<String> = MenuPreferences.getBottomMenuKeys(pref)

/** The title of the bottom-menu item [key] among [menu]; the key itself when the menu lacks it. */
fun getMenuTitle(menu: List<MenuItemDto>, key: String): String = menu.firstOrNull { it.code == key }?.title ?: key
