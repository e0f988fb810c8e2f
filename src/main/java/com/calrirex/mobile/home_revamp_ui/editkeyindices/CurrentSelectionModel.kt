/*
 * Holds a selection of Indian indices, symbols and global index ids, and writes it to a Parcel by
 * hand. writeToParcel and createFromParcel must keep the same order: a count and then each Indian
 * item through IndianItemParceler, then the string list, then a count and then each global int.
 */
package com.calrirex.mobile.home_revamp_ui.editkeyindices

import android.os.Parcel
import android.os.Parcelable
import indices.IndianItem
import parcelers.IndianItemParceler

data class CurrentSelectionModel(
    val indianIndices: List<IndianItem>,
    val symbols: List<String>,
    val globalIndices: List<Int>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(indianIndices.size)
        indianIndices.forEach {
            with(IndianItemParceler) {
                it.write(parcel, flags)
            }
        }
        parcel.writeStringList(symbols)
        parcel.writeInt(globalIndices.size)
        globalIndices.forEach {
            parcel.writeInt(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CurrentSelectionModel> {
        override fun createFromParcel(p: Parcel): CurrentSelectionModel {
           return CurrentSelectionModel(
                List(p.readInt()) {
                    with(IndianItemParceler) {
                        create(p)
                    }
                },
                p.createStringArrayList(),
                List(p.readInt()) { p.readInt() }
            )
        }

        override fun newArray(size: Int): Array<CurrentSelectionModel?> {
            return arrayOfNulls(size)
        }
    }
}
