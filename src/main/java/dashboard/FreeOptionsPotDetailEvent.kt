package dashboard

import potdata.PotCategory
import potdata.PotDetailsModel

/** What the user does on the option dashboard, on the one stream its sections share. */
sealed class FreeOptionsPotDetailEvent {
    object Refresh : FreeOptionsPotDetailEvent()
    data class MarketPredictionClicked(val symbol: String) : FreeOptionsPotDetailEvent()
    data class FreeOptionClicked(val category: PotCategory, val position: Int) : FreeOptionsPotDetailEvent()
    data class CustomOptionClicked(val category: PotCategory) : FreeOptionsPotDetailEvent()
    data class MegaOptionClicked(val strategy: PotDetailsModel.Strategy) : FreeOptionsPotDetailEvent()
    data class ItemClicked(val strategy: PotDetailsModel.Strategy) : FreeOptionsPotDetailEvent()

    /** The activate row's button; [ActivateOption] is the dialog's confirmation of it. */
    open class ActivateClicked : FreeOptionsPotDetailEvent()
    object ActivateOption : ActivateClicked()
    object SearchClicked : FreeOptionsPotDetailEvent()
    object SearchOpened : FreeOptionsPotDetailEvent()
    object WatchlistClicked : FreeOptionsPotDetailEvent()
    object WatchlistAdded : FreeOptionsPotDetailEvent()
    object ProModeEvent : FreeOptionsPotDetailEvent()
    data class ProModeToggled(val isOn: Boolean) : FreeOptionsPotDetailEvent()
    object PaymentClicked : FreeOptionsPotDetailEvent()
    object SectionClicked : FreeOptionsPotDetailEvent()

    /** [parent] passed the user's validation. */
    data class Validated(val parent: FreeOptionsPotDetailEvent) : FreeOptionsPotDetailEvent()
    object BannerClicked : FreeOptionsPotDetailEvent()
    object InfoClicked : FreeOptionsPotDetailEvent()
    object CloseClicked : FreeOptionsPotDetailEvent()
    data class OptionEduClicked(val item: PotDetailsModel.EduItem) : FreeOptionsPotDetailEvent()
    object OptionEduShown : FreeOptionsPotDetailEvent()
    object ModifyOrder : FreeOptionsPotDetailEvent()
    object OpenTradeClicked : FreeOptionsPotDetailEvent()

    /** The free option pots' underlying spinner chose [value] ("All" for every one). */
    data class SpinnerSelected(val value: String) : FreeOptionsPotDetailEvent()

    /** The free option pots' category chip [id] ([title]) was checked. */
    data class CategorySelected(val id: Int, val title: String) : FreeOptionsPotDetailEvent()

    /** The free option pots are narrowed to the category [code]. */
    data class FilterChanged(val code: String) : FreeOptionsPotDetailEvent()

    /** A pot among the free option pots was chosen to trade. */
    data class VariantSelected(val strategy: PotDetailsModel.Strategy) : FreeOptionsPotDetailEvent()
}
