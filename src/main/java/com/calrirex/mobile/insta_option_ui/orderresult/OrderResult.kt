package com.calrirex.mobile.insta_option_ui.orderresult

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

/**
 * Result data of an order.
 *
 * @property icon Resource ID of the icon.
 * @property message1 Main message.
 * @property message2 Optional secondary message.
 * @property messageoneString Main message in form of [String]
 * @property errorMessage Optional error message.
 * @property repeatOrderAction Optional string resource of the repeat order action.
 * @property doneAction Optional string resource of the done action.
 * @property retryAction Optional string resource of the retry action.
 * @property isDarkTheme This is dark theme or not.
 */
data class OrderResult(
    val icon: Int,
    @StringRes val message1: Int,
    @StringRes val message2: Int? = null,
    val messageoneString: String? = null,
    val errorMessage: String? = null,
    @StringRes val repeatOrderAction: Int? = null,
    @StringRes val doneAction: Int? = null,
    @StringRes val retryAction: Int? = null,
    val isDarkTheme: Boolean = false
) : Parcelable {
    /**
     * Mirrors writeToParcel field by field. Arguments are evaluated left to right, so each
     * presence flag is read before its value, and the value is read only when the flag is nonzero.
     */
    private constructor(parcel: Parcel):
            this(
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0
            )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(icon)
            writeInt(message1)
            // Each nullable Int is written as a flag followed by its value if present. For
            // example, null writes just 0, while 5 writes 1 and then 5. The reader must consume
            // the same number of ints.
            if (message2 == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(message2)
            }
            // writeString encodes null itself, so the nullable strings need no presence flag.
            writeString(messageoneString)
            writeString(errorMessage)
            if (repeatOrderAction == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(repeatOrderAction)
            }
            if (doneAction == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(doneAction)
            }
            if (retryAction == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(retryAction)
            }
            // Stored as the int 1 or 0. The reader treats any nonzero value as true.
            writeInt(if (isDarkTheme) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderResult> {
        override fun createFromParcel(parcel: Parcel): OrderResult {
            return OrderResult(parcel)
        }

        override fun newArray(size: Int): Array<OrderResult?> {
            return arrayOfNulls(size)
        }
    }
}
