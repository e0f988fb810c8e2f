/*
 * Identifies a scrip by exchange and a positive scrip code, and parcels the exchange first and
 * then the code as an int.
 */
package com.calrirex.mobile.insta_option_ui.orderpreview

import android.os.Parcel
import android.os.Parcelable
import kb0.ExchangeSerializer
import com.calrirex.trading.core.trade.Exchange

/**
 * ScripData is an immutable object
 */
data class ScripData(
    val exchange: Exchange,
    val scripCode: Int
) : Parcelable {
    /**
     * Set once from exchange.code during construction; because it is declared in the body, equals
     * and hashCode ignore it.
     */
    val exchangeCode: Int = exchange.code

    init {
        // A zero or negative code throws IllegalArgumentException, including when a parcel is read
        // back.
        require(scripCode > 0)
    }

    /**
     * Private, so parcels are read only through CREATOR.
     */
    private constructor(parcel: Parcel) : this(
        ExchangeSerializer.read(parcel),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            ExchangeSerializer.write(exchange, dest, flags)
            writeInt(scripCode)
        }
    }

    companion object CREATOR : Parcelable.Creator<ScripData> {
        override fun createFromParcel(parcel: Parcel): ScripData {
            return ScripData(parcel)
        }

        override fun newArray(size: Int): Array<ScripData?> {
            return arrayOfNulls(size)
        }
    }
}
