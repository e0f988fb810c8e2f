/*
 * Shows one blog post. The presenter loads it when the view is created and pushes UiState values
 * into showBlogDetail, which toggles the progress bar, reports errors and, on success, fills the
 * cover image, title, formatted date and HTML body. The presenter is detached in onDestroyView.
 */
package com.calrirex.mobile.blog.detail

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import databinding.BlogDetailBinding
import uistate.UiState
import blogdetail.BlogDetailPresenter
import blogdetail.BlogDetailView
import model.BlogDetail
import analytics.AnalyticsEvents
import coil.Coil
import coil.request.LoadRequestBuilder
import javax.inject.Inject
import screen.ScreenConfig
import java.text.SimpleDateFormat
import java.util.Locale

class BlogDetailFragment : MOSLCommonFragment(), BlogDetailView {
    override fun getLayoutId(): Int = R.layout.fragment_blog_detail

    @Inject lateinit var presenter: BlogDetailPresenter
    lateinit var binding: BlogDetailBinding

    override fun getDefaultState(): ScreenConfig
        = ScreenConfig(
            showMenu = true
        ).also { setTitleRes(R.string.app_page_title_blog) }

    /**
     * Progress visibility follows isLoading on every call; a state that is neither error nor
     * success changes only the progress bar.
     */
    override fun showBlogDetail(uiModel: UiState<BlogDetail>) = with(binding) {
        showProgress(progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) {
            val item = uiModel.data
            // Queue the cover image request on the shared image loader
            val imageLoader = Coil.loader()
            // Built with the image view's context and the loader's default options; the target
            // below makes the loaded image go into ivBlogImage.
            val builder = LoadRequestBuilder(ivBlogImage.context, imageLoader.defaults)
                .data(item.imageUrl)
            builder.target(ivBlogImage)

            imageLoader.load(builder.build())

            title.text = item.title

            // Locale.ENGLISH keeps month names and AM/PM in English whatever the device locale; hh
            // is a 12-hour clock, so 14:05 shows as 02:05 PM.
            val sdf = SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.ENGLISH)
            date.text = sdf.format(item.date)

            // From API 24 the flags overload is used, where FROM_HTML_MODE_COMPACT separates block
            // elements with single line breaks; older versions only have the one-argument form.
            val descriptionText =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    Html.fromHtml(item.html, Html.FROM_HTML_MODE_COMPACT)
                else
                    Html.fromHtml(item.html)

            description.text = descriptionText
        }
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BlogDetailBinding.bind(view)
        presenter.load()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
