/*
 * Holds a spread made of two legs, each given by a scrip code and an expiry, on top of the common
 * scrip fields. writeToParcel writes the common fields, the instrument name and then the legs in a
 * fixed order. CREATOR.createFromParcel reads them back in that same order. optionType is not
 * stored.
 */
package com.calrirex.mobile.data.scrip

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.trading.core.ExpiryDate
import com.calrirex.trading.core.OptionType
import java.math.BigDecimal
import kb0.ExchangeSerializer
import kb0.ExpiryDateSerializer
import com.calrirex.trading.core.trade.Exchange

data class SpreadScrip(
    override val code: Int,
    override val exchange: Exchange,
    override val tradeSymbol: String,
    override val lotSize: Int,
    override val maxLotSize: Int,
    override val tickSize: BigDecimal,
    override val instrumentName: String,
    val scripCode1: Int,
    val expiry1: ExpiryDate,
    val scripCode2: Int,
    val expiry2: ExpiryDate,
) : Scrip() {
    /**
     * Every spread reports SP, so this value is not written to the parcel.
     */
    override val optionType: OptionType get() = OptionType.SP

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        ExchangeSerializer.write(exchange, out, flags)
        out.writeString(tradeSymbol)
        out.writeInt(lotSize)
        out.writeInt(maxLotSize)
        out.writeSerializable(tickSize)
        out.writeString(instrumentName)
        // The legs are written interleaved: code then expiry for leg 1, then for leg 2. Reading
        // them in any other order would mix the legs without an error, since both codes are plain
        // ints.
        out.writeInt(scripCode1)
        ExpiryDateSerializer.write(expiry1, out, flags)
        out.writeInt(scripCode2)
        ExpiryDateSerializer.write(expiry2, out, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SpreadScrip> {
        override fun createFromParcel(parcel: Parcel): SpreadScrip {
            // A null string in the parcel makes !! throw NullPointerException, and a tick size
            // that is not a BigDecimal throws ClassCastException.
            return SpreadScrip(
                code = parcel.readInt(),
                exchange = ExchangeSerializer.read(parcel),
                tradeSymbol = parcel.readString()!!,
                lotSize = parcel.readInt(),
                maxLotSize = parcel.readInt(),
                tickSize = parcel.readSerializable() as BigDecimal,
                instrumentName = parcel.readString()!!,
                scripCode1 = parcel.readInt(),
                expiry1 = ExpiryDateSerializer.read(parcel),
                scripCode2 = parcel.readInt(),
                expiry2 = ExpiryDateSerializer.read(parcel),
            )
        }

        override fun newArray(size: Int): Array<SpreadScrip?> {
            return arrayOfNulls(size)
        }
    }
}
