/*
 * Pairs a ScripData with an OrderAction, with value equality over both fields and a hand-written
 * Parcelable form. The parcel stores scripInfo first, then the action through ActionCodec.
 * createFromParcel reads them back in that same order.
 */
package com.calrirex.mobile.insta_option_ui.orderpreview

import android.os.Parcel
import android.os.Parcelable
import kb0.ActionCodec
import com.calrirex.trading.core.trade.OrderAction

class ActionScripOrder(
    val scripInfo: ScripData,
    val action: OrderAction
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionScripOrder) return false

        if (scripInfo != other.scripInfo) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scripInfo.hashCode()
        // Uses the usual 31-multiplier combination; for example, hashes 2 and 5 give 31*2+5 = 67.
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {

        return "ActionScripOrder(scripInfo=$scripInfo, action=$action)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No null marker is written, so scripInfo must be present; the read order in
        // createFromParcel must match this write order.
        scripInfo.writeToParcel(dest, flags)
        ActionCodec.write(action, dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ActionScripOrder> {
        override fun createFromParcel(parcel: Parcel): ActionScripOrder =
            ActionScripOrder(
                ScripData.CREATOR.createFromParcel(parcel),
                ActionCodec.read(parcel),
            )

        override fun newArray(size: Int): Array<ActionScripOrder?> = arrayOfNulls(size)
    }
}
