package kb0

import android.os.Parcel
import com.calrirex.trading.core.ExpiryDate

/**
 * Writes an [ExpiryDate] as its seconds since 1980; reading goes through ExpiryDate.init, so equal
 * expiries come back as the same shared instance.
 */
object ExpiryDateSerializer {
    fun write(expiryDate: ExpiryDate, parcel: Parcel, flags: Int) {
        parcel.writeInt(expiryDate.seconds)
    }

    fun read(parcel: Parcel): ExpiryDate = ExpiryDate.init(parcel.readInt())
}
