package com.calrirex.mobile.placeordercoredata.bulkorder

import com.google.gson.annotations.SerializedName

/** One of the customer's baskets of orders: its id, its name and how many orders it holds. */
data class BasketGroup(
    val id: Int,
    val name: String,
    @SerializedName("orderCount") val description: Int
) {
    /** The basket's tab shows its name. */
    override fun toString() = name
}
