package customoption

import com.calrirex.mobile.R
import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import dashboard.FreeOptionsPotDetailEvent
import dz.BroadcastRequest
import io.reactivex.subjects.PublishSubject
import mapper.InstaUiMapper
import potdata.PotDetailsModel
import streaming.CommodityResponse
import text.TextValue

/** The underlyings the user may build a strategy of their own on. */
class CustomOptionManager(private val mapper: InstaUiMapper, private val events: PublishSubject<FreeOptionsPotDetailEvent>) {

    private val section = Section()

    fun buildSection(list: PotDetailsModel.SectionList): Section {
        section.setHeader(DashboardRowItem(TextValue.fromRes(R.string.insta_custom_title), TextValue.fromRes(R.string.insta_custom_detail)))
        section.update(list.items.map { category ->
            DashboardRowItem(TextValue.fromText(category.name), TextValue.fromText(category.symbol), spanSize = 1,
                onClick = { events.onNext(FreeOptionsPotDetailEvent.CustomOptionClicked(category)) })
        })
        return section
    }

    /** The custom rows show no live price, so they ask for none. */
    fun getItems(): List<BroadcastRequest> = emptyList()

    fun updateQuote(response: CommodityResponse) = Unit
}
