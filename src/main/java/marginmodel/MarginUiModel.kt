package marginmodel

/**
 * The margin report: the customer's funds (cash first), each with how it is allocated (margin
 * used by pending orders and by positions) down to each order or position; and whether the
 * customer may allocate funds per segment.
 */
data class MarginUiModel(val title: String, val funds: List<Fund>, val allocationEnabled: Boolean) {

    fun isAllocationVisible() = allocationEnabled

    data class Fund(val name: String, val balance: String?, val allocations: List<Allocation>)

    data class Allocation(val name: String, val amount: String, val items: List<AllocationItem>)

    data class AllocationItem(val name: String, val amount: String, val details: List<Detail>)

    data class Detail(val name: String, val value: String)
}
