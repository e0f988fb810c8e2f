package calculator

import analytics.CleverTapLogger
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import header.HeaderItem
import com.calrirex.mobile.R
import io.reactivex.subjects.PublishSubject
import model.CalculatorData
import mfdashboard.UiEvent

/**
 * The dashboard's returns calculator: one form, which sends [UiEvent.SubmitClicked] with its
 * inputs into [events]; [update] shows the inputs and, once calculated, the result.
 */
class InvestmentCalculatorManager(private val events: PublishSubject<UiEvent>) {

    private var item: CalculatorItem? = null

    fun createSection(data: CalculatorData, cleverTapLogger: CleverTapLogger): Group {
        val form = CalculatorItem(data) { input ->
            cleverTapLogger.logEvent("mf_calculator", mapOf("mode" to input.mode, "years" to input.years))
            events.onNext(UiEvent.SubmitClicked(input))
        }
        item = form
        return Section().apply {
            setHeader(HeaderItem(R.string.mf_section_calculator))
            add(form)
        }
    }

    fun update(data: CalculatorData) {
        item?.let {
            it.data = data
            events.onNext(UiEvent.ItemsUpdate(listOf(it)))
        }
    }
}
