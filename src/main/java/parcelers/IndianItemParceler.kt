package parcelers

import android.os.Parcel
import indices.IndianItem

/** Writes an [IndianItem] as its exchange code, scrip code and name; create reads them in that order. */
object IndianItemParceler {
    fun IndianItem.write(parcel: Parcel, flags: Int) {
        parcel.writeInt(exchangeCode)
        parcel.writeInt(scripCode)
        parcel.writeString(symbol)
    }

    fun create(parcel: Parcel): IndianItem = IndianItem(parcel.readInt(), parcel.readInt(), parcel.readString().orEmpty())
}
