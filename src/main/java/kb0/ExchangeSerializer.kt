package kb0

import android.os.Parcel
import com.calrirex.trading.core.trade.Exchange

/**
 * Writes an [Exchange] into a Parcel as its code and reads it back as the matching constant.
 */
object ExchangeSerializer {
    fun write(exchange: Exchange, parcel: Parcel, flags: Int) {
        parcel.writeInt(exchange.code)
    }

    /** Throws NoSuchElementException for a code no exchange has. */
    fun read(parcel: Parcel): Exchange = Exchange.getInstance(parcel.readInt())
}
