/*
 * Holds the inputs for placing or modifying an order as an immutable Parcelable value. Callers
 * fill a Builder through chained setters and then call build. The constructor picks how the
 * instrument is identified: by symbol first, then by scrip, then by explicit exchange and scrip
 * codes. It then clears or checks the action fields according to the after-market, bracket, cover
 * and action-set flags, and throws when a required value is missing. writeToParcel and the Parcel
 * constructor share one fixed field order, and nullable numbers and codes cross the parcel as
 * zero.
 */
package com.calrirex.mobile.placeordercore.shared

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.data.value.ModifyOrderData
import com.calrirex.mobile.placeordercoredata.placeorder.BasketOrder
import com.calrirex.mobile.placeordercoredata.placeorder.BulkOrder
import scripmodel.Scrip2
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.OrderAction
import com.calrirex.trading.core.trade.OrderLife as OrderLifeType
import com.calrirex.trading.core.trade.OrderType
import com.calrirex.trading.core.trade.ProductType

class Request : Parcelable {
    val scrip: Scrip?
    val symbol: String?
    val remarks: String?
    val scripCode: Int
    val actionName: String?
    val isAfterMarket: Boolean
    val isBracket: Boolean
    val isCover: Boolean
    val isActionSet: Boolean
    val isDisclosed: Boolean
    val from: String // Required
    val cleverTapPageSource: String

    /**
     * The nullable values below hold null when the builder left them unset. The action-related
     * ones are also null whenever the after-market, bracket or cover flag is set.
     */
    val quantity: Int?
    val triggerPrice: Float?
    val limitPrice: Float?
    val stopPrice: Float?
    val discount: Float?
    val marketPrice: Float?
    val productCode: String?
    val productId: Int?
    val orderTypeCode: Char?
    val orderLifeCode: Char?
    val exchangeCode: Int
    val segment: Int
    val modifyData: ModifyOrderData?
    val bulkOrder: BulkOrder?
    val basketOrder: BasketOrder?
    val orderFlag: Int
    val isCoverOrder: Boolean

    /**
     * Fails with IllegalStateException or IllegalArgumentException instead of returning a partial
     * request. Each branch assigns every val exactly once.
     */
    constructor(builder: Builder) {
        from = builder.from ?: throw IllegalStateException("from == null : Please add source of origin")
        cleverTapPageSource = builder.cleverTapPageSource ?: throw IllegalStateException("cleverTapPageSource == null : Please add source for clevertap")
        segment = builder.segment
        isCoverOrder = builder.isCoverOrder
        // The branches are checked in order, so a symbol wins over a scrip. For example, a builder
        // with both symbol and scrip set gives scrip = null, scripCode = -1 and the NSE exchange
        // code.
        when {
            builder.symbol != null -> {
                scrip = null
                scripCode = -1
                // A symbol carries no exchange, so the NSE code is always used here.
                exchangeCode = Exchange.NSE.code
                symbol = builder.symbol
            }
            // setBasketOrder also lands here, because it sets the scrip from the basket.
            builder.scrip != null -> {
                scrip = builder.scrip ?: throw IllegalArgumentException("Required value was null.")
                scripCode = scrip.code
                exchangeCode = scrip.exchange.code
                symbol = null
            }
            // This point is reached only when neither a symbol nor a scrip was set. For example,
            // setExchangeAndScripCode(1, -1) passes the exchange check but fails here first.
            builder.scripCode == -1 -> throw IllegalArgumentException("scripCode is not set")
            builder.exchangeCode == -1 -> throw IllegalArgumentException("exchangeCode is not set")
            else -> {
                scripCode = builder.scripCode
                exchangeCode = builder.exchangeCode
                scrip = null
                symbol = null
            }
        }
        // Any of these three flags clears the action, quantity, product and order type and life
        // fields, whatever the builder holds for them.
        if (builder.isAfterMarket || builder.isBracket || builder.isCover) {
            actionName = null
            quantity = null
            productCode = null
            productId = null
            orderTypeCode = null
            orderLifeCode = null
        } else {
            // setActionAndProduct turns this on, which makes the action and the product mandatory.
            // The order type and life are dropped on this path even if they were set.
            if (builder.isActionSet) {
                actionName = builder.action?.actionName ?: throw IllegalStateException("Required value was null.")
                // A zero quantity is rejected only for a non-marketable order. For example,
                // quantity 0 with isMarketable false throws, while quantity 0 with isMarketable
                // true is kept as 0.
                if (!builder.isMarketable && builder.quantity == 0) {
                    throw IllegalArgumentException("Failed requirement.")
                }
                quantity = builder.quantity
                productCode = builder.product?.label ?: throw IllegalStateException("Required value was null.")
                productId = builder.product?.id ?: throw IllegalStateException("Required value was null.")
                orderTypeCode = null
                orderLifeCode = null
            } else {
                actionName = builder.action?.actionName
                quantity = builder.quantity
                productCode = builder.product?.label
                productId = builder.product?.id
                orderTypeCode = builder.orderType?.id
                orderLifeCode = builder.orderLife?.id
            }
        }
        // Prices, flags and the linked order data are copied unchanged whichever branch ran above.
        triggerPrice = builder.triggerPrice
        limitPrice = builder.limitPrice
        stopPrice = builder.stopPrice
        discount = builder.discount
        marketPrice = builder.marketPrice
        isAfterMarket = builder.isAfterMarket
        isBracket = builder.isBracket
        isCover = builder.isCover
        isActionSet = builder.isActionSet
        isDisclosed = builder.isDisclosed
        modifyData = builder.modifyData

        remarks = builder.remarks
        bulkOrder = builder.bulkOrder
        basketOrder = builder.basketOrder
        orderFlag = builder.orderFlag
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * one method without the other shifts every later read.
     */
    constructor(parcel: Parcel) {
        scrip = parcel.readParcelable(Scrip::class.java.classLoader)
        symbol = parcel.readString()
        remarks = parcel.readString()
        scripCode = parcel.readInt()
        actionName = parcel.readString()
        isAfterMarket = parcel.readByte() != 0.toByte()
        isBracket = parcel.readByte() != 0.toByte()
        isCover = parcel.readByte() != 0.toByte()
        isActionSet = parcel.readByte() != 0.toByte()
        isDisclosed = parcel.readByte() != 0.toByte()

        // Throws if the parcel holds a null string in this slot.
        from = parcel.readString()!!
        // A null read from the parcel becomes an empty string.
        cleverTapPageSource = parcel.readString() ?: ""

        // Nulls were written as zero, so after unparcelling these numbers hold 0 and 0F rather
        // than null.
        quantity = parcel.readInt()
        triggerPrice = parcel.readFloat()
        limitPrice = parcel.readFloat()
        stopPrice = parcel.readFloat()
        discount = parcel.readFloat()
        marketPrice = parcel.readFloat()
        productCode = parcel.readString()
        productId = parcel.readInt()
        // Rebuilds each char from the int written by writeToParcel. A null code comes back as the
        // char with code 0.
        orderTypeCode = parcel.readInt().toChar()
        orderLifeCode = parcel.readInt().toChar()
        exchangeCode = parcel.readInt()
        segment = parcel.readInt()

        modifyData = parcel.readParcelable(ModifyOrderData::class.java.classLoader)
        bulkOrder = parcel.readParcelable(BulkOrder::class.java.classLoader)
        basketOrder = parcel.readParcelable(BasketOrder::class.java.classLoader)
        orderFlag = parcel.readInt()
        isCoverOrder = parcel.readByte() != 0.toByte()
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor mirrors.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(scrip, flags)
        dest.writeString(symbol)
        dest.writeString(remarks)
        dest.writeInt(scripCode)
        dest.writeString(actionName)
        dest.writeByte(if (isAfterMarket) 1 else 0)
        dest.writeByte(if (isBracket) 1 else 0)
        dest.writeByte(if (isCover) 1 else 0)
        dest.writeByte(if (isActionSet) 1 else 0)
        dest.writeByte(if (isDisclosed) 1 else 0)
        dest.writeString(from)
        dest.writeString(cleverTapPageSource)
        // Parcel has no nullable int or float writer, so null is written as zero here.
        dest.writeInt(quantity ?: 0)
        dest.writeFloat(triggerPrice ?: 0F)
        dest.writeFloat(limitPrice ?: 0F)
        dest.writeFloat(stopPrice ?: 0F)
        dest.writeFloat(discount ?: 0F)
        dest.writeFloat(marketPrice ?: 0F)
        dest.writeString(productCode)
        dest.writeInt(productId ?: 0)
        // Chars are written as their int codes, with 0 standing in for null.
        dest.writeInt(orderTypeCode?.code ?: 0)
        dest.writeInt(orderLifeCode?.code ?: 0)
        dest.writeInt(exchangeCode)
        dest.writeInt(segment)
        dest.writeParcelable(modifyData, flags)
        dest.writeParcelable(bulkOrder, flags)
        dest.writeParcelable(basketOrder, flags)
        dest.writeInt(orderFlag)
        dest.writeByte(if (isCoverOrder) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Request> {
        override fun createFromParcel(parcel: Parcel): Request {
            return Request(parcel)
        }

        override fun newArray(size: Int): Array<Request?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Collects values through setters that return this for chaining, and build hands the builder
     * to Request's constructor, which does all checking. Every property except from can be changed
     * only through these methods.
     */
    class Builder {
        var segment = 0
            private set
        var isCoverOrder = false
            private set
        var scrip: Scrip? = null
            private set
        var symbol: String? = null
            private set
        var remarks: String? = null
            private set
        var action: OrderAction? = null
            private set
        var quantity = 0
            private set
        var isMarketable = false
            private set
        var triggerPrice: Float? = null
            private set
        var limitPrice: Float? = null
            private set
        var stopPrice: Float? = null
            private set
        var discount: Float? = null
            private set
        var marketPrice: Float? = null
            private set
        var product: ProductType? = null
            private set
        var orderType: OrderType? = null
            private set
        var orderLife: OrderLifeType? = null
            private set
        var isAfterMarket = false
            private set
        var isBracket = false
            private set
        var isCover = false
            private set
        var isActionSet = false
            private set
        var isDisclosed = false
            private set
        /**
         * Has no default value, so build fails if setFrom was never called before it.
         */
        lateinit var from: String
        /**
         * Starts as an empty string, so the constructor never finds it null.
         */
        var cleverTapPageSource: String = ""
            private set
        var orderFlag = 0
            private set
        var modifyData: ModifyOrderData? = null
            private set

        var bulkOrder: BulkOrder? = null
            private set
        var basketOrder: BasketOrder? = null
            private set

        /**
         * Both codes use -1 as the "not set" marker, and the constructor checks for it when
         * neither a symbol nor a scrip is given.
         */
        var exchangeCode = -1
            private set
        var scripCode = -1
            private set

        fun setTriggerPrice(triggerPrice: Float?): Builder {
            this.triggerPrice = triggerPrice
            return this
        }

        fun setQuantity(quantity: Int): Builder {
            this.quantity = quantity
            return this
        }

        fun setModifyData(modifyData: ModifyOrderData): Builder {
            this.modifyData = modifyData
            return this
        }

        fun setOrderFlag(orderFlag: Int): Builder {
            this.orderFlag = orderFlag
            return this
        }

        fun setOrderLife(orderLife: OrderLifeType): Builder {
            this.orderLife = orderLife
            return this
        }

        fun setOrderType(orderType: OrderType): Builder {
            this.orderType = orderType
            return this
        }

        fun setProduct(product: ProductType): Builder {
            this.product = product
            return this
        }

        fun setDiscount(discount: Float?): Builder {
            this.discount = discount
            return this
        }

        fun setRemarks(remarks: String): Builder {
            this.remarks = remarks
            return this
        }

        fun setScrip(scrip: Scrip): Builder {
            this.scrip = scrip
            return this
        }

        /**
         * Sets the flag and the quantity together. The constructor later clears the request's
         * quantity whenever this flag is set, and setBracket and setCover behave the same way.
         */
        fun setAfterMarket(quantity: Int): Builder {
            this.isAfterMarket = true
            this.quantity = quantity
            return this
        }

        fun setLimitPrice(limitPrice: Float?): Builder {
            this.limitPrice = limitPrice
            return this
        }

        fun setFrom(from: String): Builder {
            this.from = from
            return this
        }

        fun setAction(action: OrderAction): Builder {
            this.action = action
            return this
        }

        fun setMarketPrice(marketPrice: Float?): Builder {
            this.marketPrice = marketPrice
            return this
        }

        fun setStopPrice(stopPrice: Float?): Builder {
            this.stopPrice = stopPrice
            return this
        }

        fun setCleverTapPageSource(source: String): Builder {
            this.cleverTapPageSource = source
            return this
        }

        fun setBracket(quantity: Int): Builder {
            this.isBracket = true
            this.quantity = quantity
            return this
        }

        fun setCover(quantity: Int): Builder {
            this.isCover = true
            this.quantity = quantity
            return this
        }

        /**
         * Sets isActionSet, which switches the constructor to its checked path where the action
         * and product are required and a zero quantity must be marketable.
         */
        fun setActionAndProduct(action: OrderAction, product: ProductType, quantity: Int, isMarketable: Boolean): Builder {
            this.isActionSet = true
            this.action = action
            this.product = product
            this.quantity = quantity
            this.isMarketable = isMarketable
            return this
        }

        fun setDisclosed(disclosed: Boolean): Builder {
            this.isDisclosed = disclosed
            return this
        }


        /**
         * Also sets the scrip from the basket, so the request is identified by that scrip unless a
         * symbol is set too.
         */
        fun setBasketOrder(basketOrder: BasketOrder): Builder {
            this.basketOrder = basketOrder
            return setScrip(basketOrder.scrip)
        }

        fun setSymbol(symbol: String): Builder {
            this.symbol = symbol
            return this
        }

        fun setExchangeAndScripCode(exchangeCode: Int, scripCode: Int): Builder {
            this.exchangeCode = exchangeCode
            this.scripCode = scripCode
            return this
        }

        fun setCoverOrder(coverOrder: Boolean): Builder {
            this.isCoverOrder = coverOrder
            return this
        }

        /**
         * Only copies the exchange and scrip codes of the given object; nothing else from it is
         * kept.
         */
        fun setScripInfo(scripInfo: Scrip2): Builder {
            return setExchangeAndScripCode(scripInfo.exchangeCode, scripInfo.scripCode)
        }

        /**
         * Uses apply, so it returns this just like the other setters.
         */
        fun setSegment(segment: Int) = apply {
            this.segment = segment
        }

        /**
         * Every check happens in the constructor, so this call is where missing or inconsistent
         * values throw.
         */
        fun build(): Request {
            return Request(this)
        }
    }
}
