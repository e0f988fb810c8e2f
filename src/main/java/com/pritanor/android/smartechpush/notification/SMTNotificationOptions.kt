/*
 * Holds the mutable drawing settings a notification builder can read: four drawable resource ids
 * and a colour string, each with a getter and setter.
 */
package com.pritanor.android.smartechpush.notification

import android.content.Context

/** The icons and colour push notifications are drawn with; the app's icon by default. */
class SMTNotificationOptions(context: Context) {

    /**
     * Each icon id starts as the icon resource id the application declares, read once at
     * construction; setters store any id unchecked.
     */
    private var smallIconId = context.applicationInfo.icon
    private var smallIconTransparentId = context.applicationInfo.icon
    private var largeIconId = context.applicationInfo.icon
    private var placeHolderIcon = context.applicationInfo.icon
    private var transparentIconBgColor = ""

    fun getSmallIconId() = smallIconId
    fun setSmallIconId(id: Int) { smallIconId = id }
    fun getSmallIconTransparentId() = smallIconTransparentId
    fun setSmallIconTransparentId(id: Int) { smallIconTransparentId = id }
    fun getLargeIconId() = largeIconId
    fun setLargeIconId(id: Int) { largeIconId = id }
    fun getPlaceHolderIcon() = placeHolderIcon
    fun setPlaceHolderIcon(id: Int) { placeHolderIcon = id }
    fun getTransparentIconBgColor() = transparentIconBgColor
    fun setTransparentIconBgColor(color: String) { transparentIconBgColor = color }
}
