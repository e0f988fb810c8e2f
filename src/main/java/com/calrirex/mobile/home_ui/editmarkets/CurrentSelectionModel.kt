/*
 * Carries the edit-markets selection (Indian index items, symbol strings, global index numbers,
 * sector items and the current tab name) through a Parcel. writeToParcel writes the fields in a
 * fixed order, and createFromParcel reads them back in that same order. Any field added or moved
 * must change both methods together, or every later read gets the wrong bytes.
 */
package com.calrirex.mobile.home_ui.editmarkets

import android.os.Parcel
import android.os.Parcelable
import indices.IndianItem as SelectionItem
import parcelers.IndianItemParceler

data class CurrentSelectionModel(
    val indianIndices: List<SelectionItem>,
    val symbols: List<String>,
    val globalIndices: List<Int>,
    val sectors: List<SelectionItem>,
    val currentTab: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(indianIndices.size)
        indianIndices.forEach { with(IndianItemParceler) { it.write(parcel, flags) } }
        // writeStringList stores its own length, so no count is written before it;
        // createStringArrayList reads that length back.
        parcel.writeStringList(symbols)
        parcel.writeInt(globalIndices.size)
        globalIndices.forEach { parcel.writeInt(it) }
        parcel.writeInt(sectors.size)
        sectors.forEach { with(IndianItemParceler) { it.write(parcel, flags) } }
        parcel.writeString(currentTab)
    }

    companion object CREATOR : Parcelable.Creator<CurrentSelectionModel> {

        override fun createFromParcel(parcel: Parcel): CurrentSelectionModel {
            // Each custom list is read as its count followed by that many elements, which mirrors
            // the writeInt(size) calls in writeToParcel.
            val indianIndices = List(parcel.readInt()) { IndianItemParceler.create(parcel) }
            // The !! throws if the parcel holds a null list at this position.
            val symbols = parcel.createStringArrayList()!!
            val globalIndices = List(parcel.readInt()) { parcel.readInt() }
            val sectors = List(parcel.readInt()) { IndianItemParceler.create(parcel) }
            // The !! throws if a null string was written for the tab.
            val currentTab = parcel.readString()!!
            return CurrentSelectionModel(indianIndices, symbols, globalIndices, sectors, currentTab)
        }

        override fun newArray(size: Int): Array<CurrentSelectionModel?> {
            return arrayOfNulls(size)
        }
    }
}
