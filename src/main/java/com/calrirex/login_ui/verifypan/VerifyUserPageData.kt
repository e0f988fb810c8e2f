package com.calrirex.login_ui.verifypan

import android.os.Parcel
import android.os.Parcelable

/**
 * Bundles the token, client code, password and host-activity flag so they can be passed between
 * screens as a Parcelable. writeToParcel and PageDataCreator must keep the same field order.
 */
data class VerifyUserPageData(
    val token: String,
    val clientCode: String,
    val password: String,
    val isFromMoslCommonActivity: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(clientCode)
        dest.writeString(password)
        // The Boolean is written as 1 or 0 and read back as != 0.
        dest.writeInt(if (isFromMoslCommonActivity) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerifyUserPageData> = PageDataCreator()
    }

    class PageDataCreator : Parcelable.Creator<VerifyUserPageData> {
        /**
         * Fields are read in write order. A null string read back makes !! throw.
         */
        override fun createFromParcel(source: Parcel) = VerifyUserPageData(
            token = source.readString()!!,
            clientCode = source.readString()!!,
            password = source.readString()!!,
            isFromMoslCommonActivity = source.readInt() != 0
        )

        override fun newArray(size: Int): Array<VerifyUserPageData?> {
            return arrayOfNulls(size)
        }
    }
}
