/*
 * Hand-written parceling for SwpFormData: write and read must keep one field order (scheme, six
 * schemeInfo values, flag, minimum purchase), or every later field is misread.
 */
package parcelers

import android.os.Parcel
import scheme.Scheme
import scheme.SchemeInfo
import scheme.SwpFormData

/** Writes a form's scheme data ([SwpFormData]) into a parcel and reads it back, field by field in one order. */
object SwpFormDataParcel {

    fun write(data: SwpFormData, dest: Parcel, flags: Int) {
        dest.writeParcelable(data.scheme, flags)
        with(data.schemeInfo) {
            dest.writeDouble(nav)
            dest.writeDouble(change)
            dest.writeDouble(changePercent)
            dest.writeString(subtitle)
            dest.writeString(navDate)
            dest.writeDouble(availableUnits)
        }
        // The Boolean is stored as an int, 1 for true; read treats any non-zero value as true.
        dest.writeInt(if (data.isChangeHidden) 1 else 0)
        dest.writeFloat(data.minPurchase)
    }

    /**
     * read asserts the scheme and both strings are non-null, so a null among them throws here.
     */
    fun read(parcel: Parcel): SwpFormData = SwpFormData(
        parcel.readParcelable(Scheme::class.java.classLoader)!!,
        SchemeInfo(parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readString()!!, parcel.readString()!!, parcel.readDouble()),
        parcel.readInt() != 0,
        parcel.readFloat()
    )
}
