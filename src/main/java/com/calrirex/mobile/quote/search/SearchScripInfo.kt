package com.calrirex.mobile.quote.search

import android.os.Parcel
import android.os.Parcelable
import scrip.Scrip2
import parceler.ParcelableSerializer

/**
 * @brief - Model class holding a scrip and its scrip id
 */
class SearchScripInfo(val scripInfo: Scrip2, val scripId: Int) : Parcelable {
    /**
     * constructor for parcelable
     */
    constructor(source: Parcel) : this(
        scripInfo = ParcelableSerializer.read(source),
        scripId = source.readInt()
    )

    /**
     * writes the fields into the parcel
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The order must match the Parcel constructor: scrip first, then id.
        ParcelableSerializer.write(scripInfo, dest, flags)
        writeInt(scripId)
        Unit
    }

    /**
     * calling default describeContents of the Parcelable object
     */
    override fun describeContents() = 0

    /**
     * [SearchScripInfoCreator] - nested class to manage the creation of the [SearchScripInfo] object using parcel
     */
    class SearchScripInfoCreator : Parcelable.Creator<SearchScripInfo> {
        override fun createFromParcel(source: Parcel): SearchScripInfo {
            return SearchScripInfo(source)
        }

        override fun newArray(size: Int): Array<SearchScripInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * [CREATOR] - object to expose the [SearchScripInfo] creator object
         */
        @Suppress("LocalVariableName")
        @JvmField
        val CREATOR: Parcelable.Creator<SearchScripInfo> = SearchScripInfoCreator()
    }

    /**
     * Equality and hash both use scripInfo and scripId, so the same scrip under different ids
     * counts as different. The result depends on Scrip2's own equals and hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchScripInfo) return false

        if (scripInfo != other.scripInfo) return false
        if (scripId != other.scripId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scripInfo.hashCode()
        result = 31 * result + scripId
        return result
    }

    override fun toString(): String {
        return "SearchScripInfo(scripInfo=$scripInfo, scripId=$scripId)"
    }
}
