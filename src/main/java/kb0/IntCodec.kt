package kb0

import android.os.Parcel
import kotlinx.parcelize.Parceler

/**
 * Writes a value of a small closed set into a Parcel as one Int, or -1 for none. read is for a
 * field that must hold a value and throws if none was written; readOrNull gives null back. As a
 * [Parceler] it does the same for a Parcelize class's field.
 */
abstract class IntCodec<T : Any>(private val what: String) : Parceler<T> {
    protected abstract fun encode(value: T): Int
    protected abstract fun decode(code: Int): T

    @JvmName("writeValue")
    fun write(value: T?, parcel: Parcel, flags: Int) {
        parcel.writeInt(if (value == null) NONE else encode(value))
    }

    fun read(parcel: Parcel): T = readOrNull(parcel) ?: throw IllegalStateException("No $what in parcel")

    fun readOrNull(parcel: Parcel): T? {
        val code = parcel.readInt()
        return if (code == NONE) null else decode(code)
    }

    override fun create(parcel: Parcel): T = read(parcel)

    override fun T.write(parcel: Parcel, flags: Int) = write(this, parcel, flags)

    private companion object {
        const val NONE = -1
    }
}
