package com.calrirex.mobile.placeordercoredata.bulkorder

import com.calrirex.mobile.placeordercoredata.placeorder.BasketOrder

/** The customer's baskets, the one the server opens first and that basket's orders. */
class BasketData(val groups: List<BasketGroup>, val currentGroup: BasketGroup, val orders: List<BasketOrder>)
