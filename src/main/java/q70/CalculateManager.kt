package q70

import com.xwray.groupie.Group
import io.reactivex.subjects.PublishSubject
import o70.UiEvent
import ra0.ReturnCalculateInfo
import ra0.ReturnCalculateResult
import ra0.ReturnDashboardInfo

/** The calculator page's form: its inputs make the request, its Calculate sends [UiEvent.Load] into [events], an answer shows under it. */
class CalculateManager(private val events: PublishSubject<UiEvent>) {

    private var item: CalculateItem? = null

    /** The form, filled from [data]: its scheme, mode, amount and years, and what those came to if known. */
    fun getCalculateItem(data: ReturnDashboardInfo): Group = CalculateItem(
        data.schemeCode, data.mode, data.amount, data.years, events
    ).also { form ->
        if (data.invested != null && data.currentValue != null) {
            form.result = ReturnCalculateResult(data.schemeCode, data.mode, data.amount, data.years, data.invested, data.currentValue)
        }
        item = form
    }

    fun getRequestInfo(): ReturnCalculateInfo =
        item?.let { ReturnCalculateInfo(it.schemeCode, it.mode, it.amount, it.years) } ?: ReturnCalculateInfo("", "", 0.0, 0)

    fun addResult(result: ReturnCalculateResult) {
        item?.let {
            it.result = result
            it.notifyChanged()
        }
    }
}
