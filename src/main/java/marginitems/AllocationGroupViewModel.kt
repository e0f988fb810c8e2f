package marginitems

import marginmodel.MarginUiModel

/** An item of an allocation (pending orders, positions) with its amount; its details follow it. */
class AllocationGroupViewModel(item: MarginUiModel.AllocationItem) : MarginRow(item.name, item.amount, 2)
