package kb0

import android.os.Parcel
import com.calrirex.trading.core.OptionType

/**
 * Writes an [OptionType] as its code ("CE", "PE", "XX", "SP", …) and reads it back through
 * OptionType.getInstance.
 */
object OptionTypeSerializer {
    fun write(optionType: OptionType, parcel: Parcel, flags: Int) {
        parcel.writeString(optionType.get())
    }

    fun read(parcel: Parcel): OptionType =
        OptionType.getInstance(requireNotNull(parcel.readString()) { "No option type in parcel" })
}
