/*
 * Holds an order as twelve strings, filled from JSON through the Gson names or restored from a
 * Parcel, and turns its coded fields into trading enums. The exchange and segment pair, the
 * validity and the order type are matched without regard to case, and anything unrecognised throws
 * InvalidObjectException. The action never throws and falls back to SELL. writeToParcel and
 * CREATOR.createFromParcel share one fixed field order. equals, hashCode and toString cover the
 * same twelve fields, compared exactly.
 */
package com.calrirex.mobile.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import trading.Exchange
import trading.OrderAction
import trading.OrderLifeType
import trading.OrderType
import trading.ProductType
import java.io.InvalidObjectException

public class ChartOrder(
    @SerializedName("action") private val action: String,
    @SerializedName("dqty") val dqty: String,
    @SerializedName("exch") private val exch: String,
    @SerializedName("inst") private val inst: String,
    @SerializedName("ordtype") private val ordtype: String,
    @SerializedName("price") val price: String,
    @SerializedName("product") val product: String,
    @SerializedName("qty") val qty: String,
    @SerializedName("seg") private val seg: String,
    @SerializedName("sl") val sl: String,
    @SerializedName("token") private val token: String,
    @SerializedName("validity") private val validity: String

) : Parcelable {

    /**
     * Maps the exchange and segment codes to an [Exchange].
     */
    @Throws(InvalidObjectException::class)
    public fun toExchangeSegment(): Exchange {
        // Both codes must match one of the eight pairs, ignoring case, so "nse" with "d" gives
        // NSE_DERIVATIVES. The pairs do not overlap, so branch order does not matter. A pair such
        // as NCDEX with "E" reaches the else branch and throws.
        return when {
            exch.equals("BSE", true) && seg.equals("E", true) -> Exchange.BSE_EQUITY
            exch.equals("NSE", true) && seg.equals("E", true) -> Exchange.NSE_EQUITY
            exch.equals("BSE", true) && seg.equals("C", true) -> Exchange.BSE_CURRENCY
            exch.equals("NSE", true) && seg.equals("C", true) -> Exchange.NSE_CURRENCY
            exch.equals("NSE", true) && seg.equals("D", true) -> Exchange.NSE_DERIVATIVES
            exch.equals("BSE", true) && seg.equals("D", true) -> Exchange.BSE_DERIVATIVES
            exch.equals("MCX", true) && seg.equals("M", true) -> Exchange.MCX_COMMODITY
            exch.equals("NCDEX", true) && seg.equals("M", true) -> Exchange.NCDEX_COMMODITY
            else -> throw InvalidObjectException("Invalid Exchange")

        }
    }

    public fun getTransactionType(): OrderAction {
        // Only "Buy", in any case, gives BUY; every other value, including a misspelling such as
        // "Buyy", gives SELL.
        return if (action.equals("Buy", true)) OrderAction.BUY else OrderAction.SELL
    }

    @Throws(InvalidObjectException::class)
    public fun getOrderValidity(): OrderLifeType {
        // Only DAY and IOC are accepted, in any case; any other validity throws rather than
        // picking a default.
        return when {
            validity.equals("DAY", true) -> OrderLifeType.DAY
            validity.equals("IOC", true) -> OrderLifeType.IOC
            else -> throw InvalidObjectException("Invalid OrderLife")
        }
    }

    @Throws(InvalidObjectException::class)
    public fun getOrderType(): OrderType {
        // The codes are LIMIT, MKT and SL; the spelled-out "MARKET" is not among them and throws.
        return when {
            ordtype.equals("LIMIT", true) -> OrderType.LIMIT
            ordtype.equals("MKT", true) -> OrderType.MARKET
            ordtype.equals("SL", true) -> OrderType.STOP_LOSS
            else -> throw InvalidObjectException("Invalid Order Type")
        }

    }

    /**
     * Uses no field of this order, including product; the result depends only on the code passed
     * in and on ProductType.fromCode.
     */
    public fun lookupProductCode(code: Int): ProductType {
        return ProductType.fromCode(code)
    }

    /**
    Describe the kinds of special objects contained in this Parcelable
    instance's marshaled representation. For example, if the object will
    include a file descriptor in the output of [Parcelable.writeToParcel],
    the return value of this method must include the
    [Parcelable.CONTENTS_FILE_DESCRIPTOR] bit.

    @return a bitmask indicating the set of special object types marshalled
    by the Parcelable.
     */
    override fun describeContents(): Int {
        // Only strings are written, so there are no file descriptors to flag.
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel; swapping two lines would
     * silently move values into the wrong fields on restore.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(action)
        out.writeString(dqty)
        out.writeString(exch)
        out.writeString(inst)
        out.writeString(ordtype)
        out.writeString(price)
        out.writeString(product)
        out.writeString(qty)
        out.writeString(seg)
        out.writeString(sl)
        out.writeString(token)
        out.writeString(validity)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChartOrder) return false

        // Comparison is exact and case-sensitive. An order with exch "nse" is not equal to one
        // with "NSE", even though both map to the same Exchange.
        if (action != other.action) return false
        if (dqty != other.dqty) return false
        if (exch != other.exch) return false
        if (inst != other.inst) return false
        if (ordtype != other.ordtype) return false
        if (price != other.price) return false
        if (product != other.product) return false
        if (qty != other.qty) return false
        if (seg != other.seg) return false
        if (sl != other.sl) return false
        if (token != other.token) return false
        if (validity != other.validity) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same twelve fields that equals checks, with multiplier 31, so equal orders
        // give equal hashes.
        var result = action.hashCode()
        result = 31 * result + dqty.hashCode()
        result = 31 * result + exch.hashCode()
        result = 31 * result + inst.hashCode()
        result = 31 * result + ordtype.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + qty.hashCode()
        result = 31 * result + seg.hashCode()
        result = 31 * result + sl.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + validity.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChartOrder(action=$action, dqty=$dqty, exch=$exch, inst=$inst, ordtype=$ordtype, price=$price, product=$product, qty=$qty, seg=$seg, sl=$sl, token=$token, validity=$validity)"
    }


    public companion object CREATOR : Parcelable.Creator<ChartOrder> {
        override fun createFromParcel(parcel: Parcel): ChartOrder {
            // Reads twelve strings in the order writeToParcel wrote them. Each !! throws
            // NullPointerException if the parcel holds a null string at that position.
            return ChartOrder(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(parcelSize: Int): Array<ChartOrder?> {
            return arrayOfNulls(parcelSize)
        }
    }

}
