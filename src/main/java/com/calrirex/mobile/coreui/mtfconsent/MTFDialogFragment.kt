/*
 * Shows a consent dialog that greets the user by name and links to a URL fetched from the
 * repository. It lets the user agree or decline. onAttach injects the dependencies, and
 * onCreateDialog inflates the binding and wires every click before building the dialog. Each
 * button stream switches into a repository call on the shared schedulers. On agreement success,
 * the locally held user is marked mtfActive, a success message and event are sent, and the dialog
 * closes. Declining, or a failed submission, sends a dismiss event instead. All subscriptions end
 * in onDestroyView.
 */
package com.calrirex.mobile.coreui.mtfconsent

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding4.view.clicks
import com.calrirex.mobile.coreui.R
import consent.ConsentRepository
import consentevents.ConsentEvent
import dagger.android.support.AndroidSupportInjection
import databinding.MtfDialogBinding
import errors.ErrorMapper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import messages.DialogHelper
import navigation.UrlNavigator
import schedulers.RxSchedulers
import user.UserManager
import uistate.UiState
import text.capitalizeWords

/**
 * Both arguments are optional. With no subject, no events are sent and no success message is
 * shown. With no activity, messages use requireActivity().
 */
class MTFDialogFragment(
    private val resultSubject: PublishSubject<ConsentEvent>? = null,
    private val activity: AppCompatActivity? = null
) : DialogFragment() {

    lateinit var binding: MtfDialogBinding
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var repository: ConsentRepository
    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var urlNavigator: UrlNavigator

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = MtfDialogBinding.inflate(LayoutInflater.from(requireContext()))
        // bindViews only needs binding, so it can run before the builder is created.
        bindViews()
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
        dialogBuilder.setView(binding.root)
        return dialogBuilder.create()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    fun bindViews() {
        // The name is lowercased and then passed to capitalizeWords; when there is no user or no
        // name, "Customer" is used.
        val user = userManager.user?.name?.lowercase()?.capitalizeWords() ?: "Customer"
        val msg = getString(R.string.app_dialog_mtf_name, user)
        binding.tvName.text = msg
        binding.tvClickHere.clicks()
            .switchMap { repository.getUrl().compose(RxSchedulers.applySchedulers()) }
            .subscribe { urlState ->
                if (urlState is UiState.SuccessState) {
                    val url = urlState.message

                    urlNavigator.openUrl(url)
                }
            }.addTo(disposables)

        binding.btnDoNotAgree.clicks()
            .subscribe {
                // Declining sends a dismiss event with an empty string and makes no repository
                // call.
                resultSubject?.onNext(ConsentEvent.ConsentEventDismiss(""))
                dismiss()
            }.addTo(disposables)

        binding.btnAgree.clicks()
            .switchMap {
               repository.submitConsent().compose(RxSchedulers.applySchedulers())
            }
            .subscribe { uiState ->
                showProgress(uiState.isLoading)
                if (uiState is UiState.SuccessState) {
                    val response = uiState.message
                    // The local user is updated before the event is sent, so a listener reading
                    // userManager sees mtfActive set.
                    updateUserConsent()
                    resultSubject?.let {
                        DialogHelper.showSuccess(activity ?: requireActivity(), response)
                    }
                    resultSubject?.onNext(ConsentEvent.ConsentEventSuccess(response))
                    dismiss()
                }

                if (uiState is UiState.ErrorState) {
                    val error = ErrorMapper.map(uiState.error)
                    // A null mapped message is shown as an empty string; after the error, a
                    // dismiss event is sent and the dialog closes.
                    DialogHelper.showError(activity ?: requireActivity(), error.message() ?: "")
                    resultSubject?.onNext(ConsentEvent.ConsentEventDismiss(""))
                    dismiss()
                }
            }.addTo(disposables)
    }

    /**
     * Copies the current user with details.mtfActive set to true and stores the copy through
     * userManager; this does nothing when no user is held.
     */
    fun updateUserConsent() {
        val user = userManager.user
        user?.let {
            val details = user.details.copy(
                mtfActive = true
            )
            val newUser = user.copy(
                details = details
            )
            userManager.updateUser(newUser)
        }
    }

    fun showProgress(value: Boolean) {
        binding.progressBar.visibility = if (value) View.VISIBLE else View.GONE
    }

}
