/*
 * Shows one labeled score row. The layout is inflated into this vertical LinearLayout at
 * construction, and its child views are looked up once inflation finishes. setView then fills them
 * from a MojoData or hides the whole row. setView depends on onFinishInflate having run first,
 * because the four view fields are assigned only there.
 */
package com.calrirex.mobile.quote.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.mobile.quote.R
import ef0.setSubTitle
import androidx.core.content.ContextCompat
import th0.MojoData

class MojoInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var title: TextView
    private lateinit var subTitle: TextView
    private lateinit var percentageTitle: TextView
    private lateinit var ivIcon: ImageView

    init {
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.mojo_info_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.title )
        subTitle = findViewById(R.id.sub_title )
        percentageTitle = findViewById(R.id.percentage_title)
        ivIcon = findViewById(R.id.iv_icon)
    }

    @SuppressLint("SetTextI18n")
    fun setView(key: String, mojoData: MojoData?) {
        if (mojoData != null) {
            visibility = View.VISIBLE
            title.text = key
            setSubTitle(subTitle, context, mojoData.subTitle, mojoData.subTitleStyle)
            // A score of 72 reads "72/100".
            percentageTitle.text = "${mojoData.score}/100"
            ivIcon.setImageDrawable(ContextCompat.getDrawable(context, mojoData.iconRes))
        } else {
            // GONE rather than INVISIBLE, so a null MojoData also frees the row's space in the
            // parent.
            visibility = View.GONE
        }

    }

}
