/*
 * Sorts date groups newest first by comparing the second argument's date with the first's, the
 * reverse of natural order.
 */
package com.calrirex.mobile.mutualfund.reports.orderbook

import ordermodel.DateGroup

class DateDescComparator : Comparator<DateGroup<*>> {
    override fun compare(o1: DateGroup<*>, o2: DateGroup<*>) = compareValues(o2.date, o1.date)
}
