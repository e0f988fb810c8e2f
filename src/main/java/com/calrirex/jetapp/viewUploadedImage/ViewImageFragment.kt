/*
 * Shows a single image, received as a Base64 string, in a full-screen dialog with a transparent
 * background. The presenter is injected in onAttach. onViewCreated binds the layout, starts the
 * presenter and then emits ScreenLoaded. State comes back through render as UiState values. Close
 * clicks are exposed as an Observable, close() dismisses the dialog, and onDestroyView stops the
 * presenter.
 */
package com.calrirex.jetapp.viewUploadedImage

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.R
import gs.ViewImageActions
import gs.ViewImageView
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import uistate.UiState
import analytics.AnalyticsEvents
import dagger.android.support.AndroidSupportInjection
import xl.ViewImageBinding
import javax.inject.Inject

class ViewImageFragment : DialogFragment(), ViewImageView {

    /**
     * Injected in onAttach, so it is set by the time onViewCreated calls start().
     */
    @Inject
    lateinit var presenter: ViewImageActions

    lateinit var binding: ViewImageBinding

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * A PublishSubject replays nothing, so only observers subscribed before onViewCreated emits
     * ScreenLoaded receive that event.
     */
    private val dataActionSubject = PublishSubject.create<AnalyticsEvents>()

    fun setProgressVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reads binding, so it must not be called before onViewCreated binds the view;
     * presenter.start() is called only after that assignment.
     */
    override fun closeClicks(): Observable<Unit> = binding.ivClose.clicks()
    override fun onAttach(context: Context) {
        // Fills the @Inject fields before the rest of the fragment lifecycle runs.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_view_image_new, container, false)

    override fun onDestroyView() {
        presenter.stop()

        super.onDestroyView()
        clearViewCache()
    }
    override fun onStart() {
        super.onStart()

        // ✅ Ye window ka layout set karega
        // Width = MATCH_PARENT, Height = MATCH_PARENT
        val window = dialog?.window
        // Runs after super.onStart, so the dialog's window exists; when there is no dialog or
        // window, nothing is changed.
        window?.let {
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.setGravity(Gravity.CENTER)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ViewImageBinding.bind(view)
        presenter.start()
        dataActionSubject.onNext(AnalyticsEvents.ScreenLoaded)

        dialog?.apply {
            // Tapping outside dismisses the dialog, and the transparent drawable replaces the
            // default dialog background so only the inflated layout is drawn.
            setCanceledOnTouchOutside(true)

            window?.apply {
                setBackgroundDrawable(
                    ColorDrawable(
                        Color.TRANSPARENT
                    )
                )

            }
        }
    }

    override fun render(uiModel: UiState<String>) {
        // The progress bar follows isLoading for every state, before the error or success branch
        // runs.
        setProgressVisible(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
        } else if (uiModel is UiState.SuccessState) {
            val img = uiModel.data
            // A string that is not valid Base64 makes decode throw IllegalArgumentException. Bytes
            // that are not a supported image make decodeByteArray return null, which leaves the
            // ImageView empty.
            val imageBytes = Base64.decode(img, Base64.DEFAULT)
            val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

            binding.ivImage.setImageBitmap(decodedImage)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun close() {
        dismiss()
    }

    override fun handlesBack(): Boolean = true
    override fun observeActions(): Observable<AnalyticsEvents> = dataActionSubject
}
