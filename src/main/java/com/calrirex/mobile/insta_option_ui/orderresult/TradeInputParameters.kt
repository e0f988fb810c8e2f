package com.calrirex.mobile.insta_option_ui.orderresult

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class representing trade parameters.
 *
 * @property targetPrice The target price for the trade
 * @property slPrice The stop loss price
 * @property entryPrice The entry price for the trade
 * @property quantity The quantity to trade
 * @property islimit Limit flag for the trade
 * @property isForStrategyActivation Whether this trade is for strategy activation
 * @property maxLotSize Maximum allowed lot size for the trade
 */
data class TradeInputParameters(
    var targetPrice: Float? = null,
    var slPrice: Float? = null,
    var entryPrice: Float? = null,
    val quantity: Int? = null,
    val islimit: Boolean = false,
    val isForStrategyActivation: Boolean = false,
    val maxLotSize: Int = 99
) : Parcelable {
    /**
     * Reconstructs the TradeInputParameters from a Parcel.
     *
     * @param parcel The Parcel containing the object's data
     */
    constructor(parcel: Parcel) : this(
        targetPrice = if (parcel.readInt() != 0) parcel.readFloat() else null,
        slPrice = if (parcel.readInt() != 0) parcel.readFloat() else null,
        entryPrice = if (parcel.readInt() != 0) parcel.readFloat() else null,
        quantity = if (parcel.readInt() != 0) parcel.readInt() else null,
        islimit = parcel.readInt() != 0,
        isForStrategyActivation = parcel.readInt() != 0,
        maxLotSize = parcel.readInt()
    )

    /**
     * Writes the object to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written
     * @param flags Additional flags about how the object should be written
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write target price
        targetPrice?.let {
            // Each nullable field is written as a 1/0 presence flag, followed by the value only
            // when present. The Parcel constructor reads in the same order, so both must change
            // together.
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run { parcel.writeInt(0); }

        // Write stop loss price
        slPrice?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run { parcel.writeInt(0); }

        // Write entry price
        entryPrice?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run { parcel.writeInt(0); }

        // Write quantity
        quantity?.let {
            // Null writes only the 0 flag, while a quantity of 0 writes 1 then 0. This keeps null
            // and zero distinct after a round trip.
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0); }

        // Booleans go as 1/0 ints. maxLotSize is always written, with no presence flag.
        parcel.apply {
            writeInt(if (islimit) 1 else 0)
            writeInt(if (isForStrategyActivation) 1 else 0)
            writeInt(maxLotSize)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static field Android looks up when unparcelling. The
     * dialog's getParcelable depends on it.
     */
    companion object CREATOR : Parcelable.Creator<TradeInputParameters> {
        override fun createFromParcel(parcel: Parcel): TradeInputParameters {
            return TradeInputParameters(parcel)
        }

        /**
         * Slots start as null, as the nullable element type allows.
         */
        override fun newArray(size: Int): Array<TradeInputParameters?> {
            return arrayOfNulls(size)
        }
    }
}
