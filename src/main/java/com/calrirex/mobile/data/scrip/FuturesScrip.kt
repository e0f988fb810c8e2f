/*
 * Holds a futures instrument with its expiry and carries it through Android Parcels. writeToParcel
 * writes every field except optionType in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order.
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

data class FuturesScrip(
    override val code: Int,
    override val exchange: Exchange,
    override val tradeSymbol: String,
    override val lotSize: Int,
    override val maxLotSize: Int,
    override val tickSize: BigDecimal,
    override val instrumentName: String,
    val expiryDate: ExpiryDate,
) : Scrip() {
    /**
     * This value is the same for every futures scrip, so it is left out of the parcel and needs no
     * read.
     */
    override val optionType: OptionType get() = OptionType.XX

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        ExchangeSerializer.write(exchange, out, flags)
        // The symbol is never null here, which lets the reader's !! succeed. A parcel with null at
        // this position would throw NullPointerException.
        out.writeString(tradeSymbol)
        out.writeInt(lotSize)
        out.writeInt(maxLotSize)
        out.writeSerializable(tickSize)
        out.writeString(instrumentName)
        ExpiryDateSerializer.write(expiryDate, out, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FuturesScrip> {
        override fun createFromParcel(parcel: Parcel): FuturesScrip {
            // Each argument is one read, evaluated top to bottom. A new field must be added at the
            // same position here and in writeToParcel.
            return FuturesScrip(
                code = parcel.readInt(),
                exchange = ExchangeSerializer.read(parcel),
                tradeSymbol = parcel.readString()!!,
                lotSize = parcel.readInt(),
                maxLotSize = parcel.readInt(),
                tickSize = parcel.readSerializable() as BigDecimal,
                instrumentName = parcel.readString()!!,
                expiryDate = ExpiryDateSerializer.read(parcel),
            )
        }

        override fun newArray(size: Int): Array<FuturesScrip?> {
            return arrayOfNulls(size)
        }
    }
}
