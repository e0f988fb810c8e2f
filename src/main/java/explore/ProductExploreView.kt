package explore

import io.reactivex.Observable
import products.FragmentPotDetailBinding
import uistate.UiState

/** The screen that lists one section's products. */
interface ProductExploreView {
    fun itemClicks(): Observable<ProductExploreEvent.ItemClickEvent>
    fun render(uiModel: UiState<FragmentPotDetailBinding>)
}
