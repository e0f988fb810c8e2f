package presentation

import com.calrirex.mobile.home_ui.editmarkets.CurrentSelectionModel
import indices.IndianItem
import indicesmodel.KeyIndicesData

/** The indices the home shows now, as the edit-markets sheet keeps them: all Indian, on the Indian tab. */
object CurrentSelectionMapper {

    fun map(model: KeyIndicesData): CurrentSelectionModel = CurrentSelectionModel(
        model.chosen.map { IndianItem(it.exchangeCode, it.scripCode, it.symbol) },
        model.chosen.map { it.symbol },
        emptyList(),
        emptyList(),
        TabMapper.TABS.first()
    )
}
