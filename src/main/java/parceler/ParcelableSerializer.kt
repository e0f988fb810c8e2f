package parceler

import android.os.Parcel
import scrip.Scrip2

/** Writes a scrip into a parcel field by field and reads it back in the same order. */
object ParcelableSerializer {

    fun write(scrip: Scrip2, dest: Parcel, flags: Int) {
        dest.writeInt(scrip.exchangeCode)
        dest.writeInt(scrip.scripCode)
        dest.writeString(scrip.symbol)
    }

    fun read(source: Parcel): Scrip2 = Scrip2(source.readInt(), source.readInt(), source.readString().orEmpty())
}
