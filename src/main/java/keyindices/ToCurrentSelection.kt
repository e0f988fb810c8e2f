package keyindices

import com.calrirex.mobile.home_revamp_ui.editkeyindices.CurrentSelectionModel
import indices.IndianItem
import indicesmodel.KeyIndicesData

/** The key indices shown now, as the sheet keeps them: Indian indices and their names; no global ones. */
fun toCurrentSelection(model: KeyIndicesData): CurrentSelectionModel = CurrentSelectionModel(
    model.chosen.map { IndianItem(it.exchangeCode, it.scripCode, it.symbol) },
    model.chosen.map { it.symbol },
    emptyList()
)
