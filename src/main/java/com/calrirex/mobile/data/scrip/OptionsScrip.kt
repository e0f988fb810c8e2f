/*
 * Holds an option contract: the common scrip fields plus expiry, option type and strike price.
 * writeToParcel writes them in one order, and CREATOR.createFromParcel reads them back in that
 * order. The strike price is handed to Price's own parcel code.
 */
package com.calrirex.mobile.data.scrip

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.trade.Price
import com.calrirex.trading.core.ExpiryDate
import com.calrirex.trading.core.OptionType
import java.math.BigDecimal
import kb0.ExchangeSerializer
import kb0.ExpiryDateSerializer
import kb0.OptionTypeSerializer
import com.calrirex.trading.core.trade.Exchange

data class OptionsScrip(
    override val code: Int,
    override val exchange: Exchange,
    override val tradeSymbol: String,
    override val lotSize: Int,
    override val maxLotSize: Int,
    override val tickSize: BigDecimal,
    override val instrumentName: String,
    val expiryDate: ExpiryDate,
    override val optionType: OptionType,
    val strikePrice: Price,
) : Scrip() {

    /**
     * Unlike futures and spreads, optionType is a real field here, so it is both written and read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        ExchangeSerializer.write(exchange, out, flags)
        out.writeString(tradeSymbol)
        out.writeInt(lotSize)
        out.writeInt(maxLotSize)
        out.writeSerializable(tickSize)
        out.writeString(instrumentName)
        ExpiryDateSerializer.write(expiryDate, out, flags)
        OptionTypeSerializer.write(optionType, out, flags)
        // Price writes itself into the same parcel. The reader calls
        // Price.CREATOR.createFromParcel at the matching position, so the two must stay aligned.
        strikePrice.writeToParcel(out, 0)
    }

    /**
     * Returning 0 means the contents contain no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OptionsScrip> {
        override fun createFromParcel(parcel: Parcel): OptionsScrip {
            return OptionsScrip(
                code = parcel.readInt(),
                exchange = ExchangeSerializer.read(parcel),
                tradeSymbol = parcel.readString()!!,
                lotSize = parcel.readInt(),
                maxLotSize = parcel.readInt(),
                tickSize = parcel.readSerializable() as BigDecimal,
                instrumentName = parcel.readString()!!,
                expiryDate = ExpiryDateSerializer.read(parcel),
                optionType = OptionTypeSerializer.read(parcel),
                strikePrice = Price.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * This is used when a parcel holds an array of these. The slots start as null.
         */
        override fun newArray(size: Int): Array<OptionsScrip?> {
            return arrayOfNulls(size)
        }
    }
}
