/*
 * Wraps an IndexInfo so it can travel in a Parcel. The parcel layout belongs entirely to
 * IndexInfoParceler, which is used for both writing and reading. Equality, hashing and text all
 * defer to the wrapped value.
 */
package com.calrirex.mobile.coredata

import android.os.Parcel
import android.os.Parcelable
import indices.IndexInfo
import parcelers.IndexInfoParceler

public class IndexInfoParcel(@JvmField val indexInfo: IndexInfo) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads back through IndexInfoParceler.create, so its write and create
        // must stay symmetric.
        IndexInfoParceler.write(indexInfo, out, flags)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexInfoParcel) return false
        // Two wrappers are equal exactly when their IndexInfo values are equal.
        if (indexInfo != other.indexInfo) return false
        return true
    }

    override fun hashCode(): Int {
        return indexInfo.hashCode()
    }

    override fun toString(): String {
        return "IndexInfoParcel(indexInfo=$indexInfo)"
    }

    public companion object CREATOR : Parcelable.Creator<IndexInfoParcel> {
        override fun createFromParcel(parcel: Parcel): IndexInfoParcel {
            return IndexInfoParcel(IndexInfoParceler.create(parcel))
        }

        override fun newArray(parcelSize: Int): Array<IndexInfoParcel?> {
            return arrayOfNulls(parcelSize)
        }
    }

}
