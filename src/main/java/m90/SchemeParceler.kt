/*
 * Serialises MFScheme for Parcelize. write puts seven fields into the parcel, and create reads
 * them back in exactly the same order, since a parcel holds no field names.
 */
package m90

import android.os.Parcel
import kotlinx.parcelize.Parceler
import scheme.MFScheme
import schemeoption.SchemeOptions

/** Writes a [MFScheme] into a parcel field by field, and reads it back. */
object SchemeParceler : Parceler<MFScheme> {

    /**
     * Any null string or list reads back as empty rather than null. isDirectPlan is true only when
     * the stored int is 1.
     */
    override fun create(parcel: Parcel): MFScheme = MFScheme(
        isin = parcel.readString().orEmpty(),
        schemeCode = parcel.readString().orEmpty(),
        schemeType = parcel.readString().orEmpty(),
        options = SchemeOptions(parcel.createStringArrayList().orEmpty()),
        schemeName = parcel.readString().orEmpty(),
        planName = parcel.readString().orEmpty(),
        isDirectPlan = parcel.readInt() == 1
    )

    /**
     * The order here must mirror create, with the options list fourth, between schemeType and
     * schemeName.
     */
    override fun MFScheme.write(parcel: Parcel, flags: Int) {
        parcel.writeString(isin)
        parcel.writeString(schemeCode)
        parcel.writeString(schemeType)
        parcel.writeStringList(options.options)
        parcel.writeString(schemeName)
        parcel.writeString(planName)
        parcel.writeInt(if (isDirectPlan) 1 else 0)
    }
}
