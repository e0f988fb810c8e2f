package otherdetailsmodel

import android.content.Context
import com.calrirex.mobile.R
import scheme.SwpFormData

/** The detail rows of a form's scheme: its ISIN, and the RM's codes, empty until an RM is picked. */
object OtherDetailsMapper {

    fun map(formData: SwpFormData, context: Context): List<OtherDetailsItem> = listOf(
        OtherDetailsItem(context.getString(R.string.mf_text_label_isin), formData.scheme.isin),
        OtherDetailsItem(context.getString(R.string.mf_text_label_sub_broker_code), ""),
        OtherDetailsItem(context.getString(R.string.mf_text_label_arn_id), ""),
        OtherDetailsItem(context.getString(R.string.mf_text_label_euin), "")
    )
}
