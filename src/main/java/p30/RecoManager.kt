package p30

import android.content.Context
import android.view.View
import com.xwray.groupie.Item
import homemapper.HomeUiMapper
import io.reactivex.Observer
import streaming.CommodityResponse
import t20.HomeEvent

/**
 * Recommendations: the older home builds no section of them (no home section is theirs), so the
 * manager has no rows; a tap or a price tick finds none of its own.
 */
class RecoManager(
    @Suppress("UNUSED_PARAMETER") events: Observer<HomeEvent>,
    @Suppress("UNUSED_PARAMETER") mapper: HomeUiMapper,
    @Suppress("UNUSED_PARAMETER") context: Context
) {
    fun onClick(item: Item<*>, view: View) {}

    fun update(response: CommodityResponse) {}
}
