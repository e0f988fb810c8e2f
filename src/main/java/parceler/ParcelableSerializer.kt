package parceler

import android.os.Parcel
import kotlinx.parcelize.Parceler
import scrip.Scrip2

/**
 * Writes a scrip into a parcel field by field and reads it back in the same order; as a
 * [Parceler] it does the same for a Parcelize class's scrip field.
 */
object ParcelableSerializer : Parceler<Scrip2> {

    @JvmName("writeScrip")
    fun write(scrip: Scrip2, dest: Parcel, flags: Int) {
        dest.writeInt(scrip.exchangeCode)
        dest.writeInt(scrip.scripCode)
        dest.writeString(scrip.symbol)
    }

    fun read(source: Parcel): Scrip2 = Scrip2(source.readInt(), source.readInt(), source.readString().orEmpty())

    override fun Scrip2.write(parcel: Parcel, flags: Int) = write(this, parcel, flags)

    override fun create(parcel: Parcel): Scrip2 = read(parcel)
}
