/*
 * Carries two strings, asset and holdings, through a Parcel for the upload preview screen.
 * createFromParcel must read the fields in the same order writeToParcel writes them, and it
 * asserts that each field is non-null.
 */
package com.calrirex.mobile.portfolio.nonmofslportfolio.upload.preview

import android.os.Parcel
import android.os.Parcelable

data class UploadPreviewPageData(
    val asset: String,
    val holdings: String
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        with(dest) {
            writeString(asset)
            writeString(holdings)
        }
    }

    companion object CREATOR : Parcelable.Creator<UploadPreviewPageData> {
        override fun createFromParcel(`in`: Parcel) = `in`.run {
            UploadPreviewPageData(
                readString()!!,
                readString()!!,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<UploadPreviewPageData>(size)
    }
}
