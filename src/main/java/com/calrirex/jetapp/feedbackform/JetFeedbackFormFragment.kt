/*
 * Shows a feedback questionnaire as a list and acts as the view for an injected presenter. The
 * presenter reads the skip and submit click streams and the selection, submit and done event
 * streams, and reports progress back through the render and result methods as UiState values. Each
 * answer the user picks arrives through updateSelection, which keeps at most one stored selection
 * per question and mutates the shown options in place. feedbackResult turns the stored selections
 * into answers. The binding must exist and initUserData must run before presenter.start, because
 * the presenter's streams and the section use them.
 */
package com.calrirex.jetapp.feedbackform

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import javax.inject.Inject
import io.reactivex.subjects.PublishSubject
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import feedback.FeedbackAnswer
import feedback.FeedbackForm
import feedback.FeedbackItem
import feedback.FeedbackItemsResult
import feedback.FeedbackPresenter
import feedback.FeedbackUiEvent
import feedback.FeedbackView
import errors.ErrorType
import errors.ApiError as FeedbackError
import selection.SelectedOption
import en.OtherDetailsAction
import com.jakewharton.rxbinding3.view.clicks
import uistate.UiState
import network.ApiException as ServerException
import analytics.AnalyticsEvents
import bindings.FeedbackFormBinding
import io.reactivex.Observable

class JetFeedbackFormFragment : CommonFragment(), FeedbackView {

  @Inject
  lateinit var presenter: FeedbackPresenter

  lateinit var binding: FeedbackFormBinding

  lateinit var section: ListSection

  /**
   * Stays empty until initUserData fills it from the user or from the "arg_client_code" argument.
   */
  private var clientCode = ""

  /**
   * Rebuilt on each successful form load; its size is the question count that both the
   * submit-button check and feedbackResult use.
   */
  private var items: MutableList<FeedbackItem> = mutableListOf()

  private val adapter = GroupAdapter<GroupieViewHolder>()

  /**
   * Carries the selection events emitted by each FeedbackItem and the SUBMITTED event emitted here
   * after a successful submit; selectedEvents and submittedEvents split it by type.
   */
  private var objFeedbackUiEvent = PublishSubject.create<FeedbackUiEvent>()

  /**
   * Holds at most one entry per stored question id, because updateSelection removes any earlier
   * entry before adding.
   */
  private var selectedOptions: MutableList<SelectedOption> = arrayListOf()

  /**
   * Emits only Done, and only after handleOtherDetailsResult sees a success.
   */
  private val subject: PublishSubject<OtherDetailsAction> = PublishSubject.create()

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The binding is created before initUserData and presenter.start because both read its views.
    binding = FeedbackFormBinding.bind(view)
    initUserData()
    presenter.start()


    analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
  }

  override fun getLayoutId() = R.layout.fragment_feedback_form
  override fun currentClientCode() = clientCode
  fun showErrorForCode(errorCode: String?) {
    // Codes "1" and "2" share one message and "3" uses another; any other code, including null,
    // shows nothing.
    when (errorCode) {
      "1" -> {
        showApiError(
          FeedbackError(
              text = getString(R.string.jet_text_ekyc_feedback_error),
              type = ErrorType.VALIDATION_ERROR
          )
        )
      }
      "2" -> {
        showApiError(
          FeedbackError(
              text = getString(R.string.jet_text_ekyc_feedback_error),
              type = ErrorType.VALIDATION_ERROR
          )
        )
      }
      "3" -> {
        showApiError(
          FeedbackError(
              text = getString(R.string.jet_tet_ekyc_feedback_other_error),
              type = ErrorType.VALIDATION_ERROR
          )
        )
      }
    }
  }


  override fun renderFeedbackForm(uiModel: UiState<FeedbackForm>) {
    // The loading flag is applied for every state, so error and success states also clear or set
    // the spinner.
    uiModel.loading.let(::showLoading)
    if (uiModel is UiState.ErrorState) {
      showThrowableError(uiModel.error)
    }
    if (uiModel is UiState.SuccessState) {
      val data = uiModel.data
      section.clear()
      items.clear()
      // A null question list leaves the form empty; every item gets the full question list and the
      // shared event subject.
      data.questions?.map {
        items.add(FeedbackItem(it, objFeedbackUiEvent, data.questions))
      }
      adapter.update(items)
      setupRecyclerView()

      binding.feedbackContent.visibility = View.VISIBLE
      adapter.notifyDataSetChanged()
    }
  }

  override fun renderSubmitResult(uiModel: UiState<String>) {
    uiModel.loading.let(::showLoading)
    if (uiModel is UiState.ErrorState) {
      val error = uiModel.error
      // Server failures are shown by their body code, while any other throwable gets the generic
      // error display.
      if (error is ServerException) {
        showErrorForCode(error.body.code)
      } else {
        showThrowableError(error)
      }
    }
    if (uiModel is UiState.SuccessState) {
      val data = uiModel.data
      // Pushing SUBMITTED into the shared subject is what reaches submittedEvents subscribers.
      objFeedbackUiEvent.onNext(FeedbackUiEvent.SUBMITTED)
    }
  }

  override fun doneEvents(): Observable<OtherDetailsAction.Done> {
    return subject.ofType(OtherDetailsAction.Done::class.java)
  }

  override fun selectedEvents(): Observable<FeedbackUiEvent.SELECTED> {
    return objFeedbackUiEvent.ofType(FeedbackUiEvent.SELECTED::class.java)
  }

  override fun submittedEvents(): Observable<FeedbackUiEvent.SUBMITTED> {
    return objFeedbackUiEvent.ofType(FeedbackUiEvent.SUBMITTED::class.java)
  }

  override fun skipClicks(): Observable<Unit> {
    return binding.ekycJetFeedbackBtnSkip.clicks()
  }

  override fun submitClicks(): Observable<Unit> {
    return binding.btnSubmitFeedback.clicks()
  }

  private fun setupRecyclerView() {
    adapter.add(section)
    val recyclerview = binding.feedbackRecycler
    recyclerview.layoutManager = LinearLayoutManager(requireContext())
    recyclerview.setHasFixedSize(true)
    recyclerview.adapter = adapter
  }

  private fun initUserData() {
    binding.feedbackContent.visibility = View.GONE
    // The section's retry action restarts the presenter by stopping it and then starting it again.
    section = ListSection { presenter.stop(); presenter.start() }
    section.bindEvents(analyticsEvents)
    // A non-empty user client code wins, otherwise the argument is used; with no user the code
    // stays empty.
    userManager.getUser()?.let {
      clientCode =
          if (it.clientCode.isNullOrEmpty()) arguments?.getString("arg_client_code").orEmpty()
          else it.clientCode

    }
    (activity as CommonActivity).setupToolbar(false, 0, 0)
  }


  override fun feedbackResult(): FeedbackItemsResult {
    // Answers keep the selection list's order, so a replaced selection moves to the end.
    val answers = selectedOptions.map {
      FeedbackAnswer(
          it.questionId,
          it.optionId,
          it.value
      )
    }.toList()
    return FeedbackItemsResult(
        answers = answers,
        totalQuestions = items.size
    )
  }

  override fun handleOtherDetailsResult(uiModel: UiState<String>) {
    uiModel.loading.let(::showLoading)
    if (uiModel is UiState.ErrorState) {
      showThrowableError(uiModel.error)
    }
    if (uiModel is UiState.SuccessState) {
      val data = uiModel.data
      subject.onNext(OtherDetailsAction.Done)
    }
  }

  override fun updateSelection(
    strSelectionOption: String,
    questionId: Int,
    optionId: Int,
    sequence: Int,
    value: Boolean,
    locked: Boolean
  ) {

    if (selectedOptions.isNotEmpty()) {
      var removeItem = -1
      selectedOptions.forEach {
        // Stored selections use the optionId parameter as their question id, as the add calls
        // below show. For example, a call with questionId 5 and optionId 3 stores question "3",
        // option "5", and a later call with optionId 3 replaces it.
        if (it.questionId.equals(optionId.toString())) {
          removeItem = selectedOptions.indexOf(it)
        }
      }
      if (removeItem != -1) selectedOptions.removeAt(
          removeItem
      )
      selectedOptions.add(
          SelectedOption(
              questionId = optionId.toString(), optionId = questionId.toString(), value = strSelectionOption
          )
      )
    } else {
      selectedOptions.add(
          SelectedOption(
              questionId = optionId.toString(), optionId = questionId.toString(), value = strSelectionOption
          )
      )
    }
    // Option 17 of question 2 also selects option 1 of question 1 and disables question 2
    if (questionId == 17 && optionId == 2) {
      // All options of question 2 and question 1 are cleared before option 1 of question 1 and
      // option 17 of question 2 are set to value.
      items.firstOrNull { it.question.id == optionId }?.question?.options?.map {
        it.checked = false
      }
      items.firstOrNull { it.question.id == 1 }?.question?.options?.map {
        it.checked = false
      }

      items.firstOrNull { it.question.id == 1 }?.question?.options?.firstOrNull {
        it.id == 1
      }?.checked = value

      items.firstOrNull { it.question.id == optionId }?.question?.options?.firstOrNull {
        it.id == questionId
      }?.checked = value

      items.firstOrNull { it.question.id == optionId }?.question?.locked = locked
      // Question 2 is disabled whatever value is.
      items.firstOrNull { it.question.id == 2 }?.question?.enabled = false
    } else {
      // Picking any option other than 1 in question 1 clears every option of question 2.
      if (questionId != 1 && optionId == 1) {
        items.firstOrNull { it.question.id == 2 }?.question?.options?.map {
          it.checked = false
        }
      }
      items.firstOrNull { it.question.id == optionId }?.question?.options?.map {
        it.checked = false
      }

      items.firstOrNull { it.question.id == optionId }?.question?.options?.firstOrNull {
        it.id == questionId
      }?.checked = value

      // Question 2 stays disabled only while its own option 17 is checked; every other question is
      // re-enabled.
      items.forEach { item ->
        val lock =
          item.question.options.firstOrNull { it.id == 17 }?.checked == true
        item.question.enabled = !(item.question.id == 2 && lock)
      }

      items.firstOrNull { it.question.id == optionId }?.question?.locked = locked

    }

    // A full refresh is needed because checked, enabled and locked were changed on the shared
    // question objects, not through the adapter.
    adapter.notifyDataSetChanged()

    // With 5 questions and 4 stored selections, skip shows; a 5th distinct question makes submit
    // show instead.
    if (selectedOptions.size == items.size) {
      binding.btnSubmitFeedback.visibility = View.VISIBLE
      binding.ekycJetFeedbackBtnSkip.visibility = View.GONE
    } else {
      binding.btnSubmitFeedback.visibility = View.GONE
      binding.ekycJetFeedbackBtnSkip.visibility = View.VISIBLE
    }
  }

  override fun onDestroyView() {
    adapter.clear()
    super.onDestroyView()
    stopInactivityTimer()
    // Ends the presenter cycle started in onViewCreated.
    presenter.stop()
    adapter.clear()
  }


}
