package marginitems

import marginmodel.MarginUiModel

/** An item of an allocation that has no details: just its name and amount. */
class EmptyAllocationViewModel(item: MarginUiModel.AllocationItem) : MarginRow(item.name, item.amount, 2)
