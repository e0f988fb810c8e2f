/*
 * Identifies a scrip by exchange, scrip code and option type, and can travel in a Parcel. As a
 * data class, its equality and hash cover all three fields, so two keys match only when all three
 * are equal.
 */
package com.calrirex.mobile.data.scrip

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.trading.core.OptionType
import kb0.ExchangeSerializer
import kb0.OptionTypeSerializer
import com.calrirex.trading.core.trade.Exchange

data class ScripKey(
    val exchange: Exchange,
    val scripCode: Int,
    val optionType: OptionType,
) : Parcelable {

    /**
     * The order here is exchange, code, then option type, which differs from the Scrip subclasses
     * that write code first.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        ExchangeSerializer.write(exchange, out, flags)
        out.writeInt(scripCode)
        OptionTypeSerializer.write(optionType, out, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ScripKey> {
        override fun createFromParcel(parcel: Parcel): ScripKey {
            return ScripKey(
                exchange = ExchangeSerializer.read(parcel),
                scripCode = parcel.readInt(),
                optionType = OptionTypeSerializer.read(parcel),
            )
        }

        override fun newArray(size: Int): Array<ScripKey?> {
            return arrayOfNulls(size)
        }
    }
}
