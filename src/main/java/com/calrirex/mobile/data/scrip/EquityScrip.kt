/*
 * Holds one equity instrument and carries it through Android Parcels: writeToParcel writes its
 * fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order to
 * rebuild an equal instance.
 */
package com.calrirex.mobile.data.scrip

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.trading.core.OptionType
import java.math.BigDecimal
import kb0.ExchangeSerializer
import kb0.OptionTypeSerializer
import com.calrirex.trading.core.trade.Exchange

data class EquityScrip(
    override val code: Int,
    override val exchange: Exchange,
    override val tradeSymbol: String,
    override val lotSize: Int,
    override val maxLotSize: Int,
    override val tickSize: BigDecimal,
    override val optionType: OptionType,
) : Scrip() {
    /**
     * This value is a constant, so it is not written to the parcel and needs no read.
     */
    override val instrumentName: String get() = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        ExchangeSerializer.write(exchange, parcel, flags)
        parcel.writeString(tradeSymbol)
        parcel.writeInt(lotSize)
        parcel.writeInt(maxLotSize)
        // The BigDecimal is written as a Serializable. The reader casts it back and throws
        // ClassCastException if the stream is out of step.
        parcel.writeSerializable(tickSize)
        OptionTypeSerializer.write(optionType, parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EquityScrip> {
        override fun createFromParcel(parcel: Parcel): EquityScrip {
            // Named arguments are evaluated in the order written, so this list must keep the exact
            // order used by writeToParcel.
            return EquityScrip(
                code = parcel.readInt(),
                exchange = ExchangeSerializer.read(parcel),
                tradeSymbol = parcel.readString()!!,
                lotSize = parcel.readInt(),
                maxLotSize = parcel.readInt(),
                tickSize = parcel.readSerializable() as BigDecimal,
                optionType = OptionTypeSerializer.read(parcel),
            )
        }

        override fun newArray(size: Int): Array<EquityScrip?> {
            return arrayOfNulls(size)
        }
    }
}
