package scheme

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A mutual-fund scheme a transaction is for: its name, code and ISIN. */
@Parcelize
data class Scheme(val name: String, val schemeCode: String, val isin: String) : Parcelable {

    /** The scheme as a drop-down lists it: its name. */
    override fun toString() = name
}
