/*
 * Displays one news item and a price line for its company through a view binding. onViewCreated
 * binds the layout before starting the injected presenter. showDetails writes the item's static
 * fields and showStreamingUpdate refreshes the quote figures, and both read that binding.
 * onDestroyView tells the presenter to stop before the base class tears the view down.
 */
package com.calrirex.mobile.news.detail

import android.os.Bundle
import android.view.View
import cb0.NewsDetailPresenter
import cb0.NewsDetailView
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import streaming.CommodityResponse
import fz.FragmentNewsDetailBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import analytics.AnalyticsEvents
import screen.ScreenConfig

class NewsDetailFragment : MOSLCommonFragment(), NewsDetailView {

    @Inject
    lateinit var presenter: NewsDetailPresenter

    /**
     * Literal pipes frame a day, short month name, four-digit year and a 12-hour time with its
     * AM/PM marker and no space before it.
     */
    private val dateFormatPattern = "| dd MMM yyyy | hh:mma"

    /**
     * Locale.ENGLISH keeps month names and the AM/PM marker in English whatever the device locale
     * is.
     */
    private val dateFormat: DateFormat = SimpleDateFormat(dateFormatPattern, Locale.ENGLISH)

    lateinit var binding: FragmentNewsDetailBinding

    override fun getLayoutId() = R.layout.fragment_news_detail

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    override fun showDetails(data: NewsDetailsInput) {
        // A null or blank company name hides the name, price and change image together, and the
        // name text is still assigned below.
        if (data.companyName.isNullOrBlank()) {
            binding.tvNewsDateConstituentName.visibility = View.GONE
            binding.tvNewsPriceConstituentPrice.visibility = View.GONE
            binding.imgConstituentImage.visibility = View.GONE
        } else {
            binding.tvNewsDateConstituentName.visibility = View.VISIBLE
            binding.tvNewsPriceConstituentPrice.visibility = View.VISIBLE
            binding.imgConstituentImage.visibility = View.VISIBLE
        }
        binding.tvNewsDateConstituentName.text = data.companyName
        // Starts with true until showStreamingUpdate supplies the quote's real direction.
        binding.imgConstituentImage.setAdjacentImage(true)
        binding.tvNewsHeading.text = data.category
        // The title view gets the formatted date and the subtitle view gets the headline.
        binding.tvNewsTitle.text = dateFormat.format(data.dateTime)
        binding.tvNewsSubTitle.text = data.title
        binding.tvNewsDescription.text = data.description
    }

    override fun showStreamingUpdate(streamingResponse: CommodityResponse) {
        val data = streamingResponse.quote
        binding.tvNewsPriceConstituentPrice.text = data.displayText
        // Change and percent are rounded to two decimals in the default locale, so 1.5 shows as
        // "1.50"; the one isPositive result drives both the values and the image.
        binding.imgConstituentImage.setValues("%.2f".format(data.change), "%.2f".format(data.changePercent), data.isPositive())
        binding.imgConstituentImage.setAdjacentImage(data.isPositive())
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setTitleText("News")
        // binding is lateinit, so showDetails or showStreamingUpdate called before this line would
        // throw UninitializedPropertyAccessException.
        binding = FragmentNewsDetailBinding.bind(view)
        presenter.onViewCreated()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun getPageTitle(): String {
        return "news_details"
    }
}
