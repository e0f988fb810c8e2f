package marginitems

import marginmodel.MarginUiModel

/** One order or position under an allocation item, with what it takes. */
class FundDetailViewModel(detail: MarginUiModel.Detail) : MarginRow(detail.name, detail.value, 3)
