/*
 * Serves as the ForgotPasswordView for ForgotPasswordPresenter. It exposes the generate-button
 * clicks and the trimmed user ID and PAN/DOB text, and it draws each UiState the presenter pushes
 * into render. A success saves the response fields and the entered values to SharedPreferences,
 * sets the forgot-password flag, emits OpenNewPassword on the login navigation subject and then
 * clears both fields. The presenter is attached in onViewCreated and detached in onDestroyView,
 * and DateInputWatcher adds slashes while a date is typed into the PAN/DOB field.
 */
package com.calrirex.login_ui.forgotpassword

import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import bindings.FragmentForgotPasswordBinding
import com.jakewharton.rxbinding4.view.clicks
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.login_ui.R
import errors.SilentException
import filters.NoSpecialCharsFilter
import forgotpassword.ForgotPasswordPresenter
import forgotpassword.ForgotPasswordView
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import javax.inject.Inject
import logging.ErrorLogger
import loginnav.LoginNavEvent
import loginnav.navEventSubject
import model.ForgotPasswordResponse
import navigator.LoginNavigator
import prefs.FromForgotPassPref
import analytics.CleverTapLogger
import uistate.UiState
import validation.DateValidator

class ForgotPasswordFragment : BaseFragment(), ForgotPasswordView {
	
	@Inject
	lateinit var presenter: ForgotPasswordPresenter
	
	@Inject
	lateinit var navigator: LoginNavigator
	
	@Inject
	lateinit var errorLogger: ErrorLogger
	
	@Inject
	lateinit var cleverTapLogger: CleverTapLogger
	
	@Inject
	lateinit var fromForgotPassPref: FromForgotPassPref
	
	@Inject
	lateinit var preferences: SharedPreferences
	
	/**
	 * One watcher instance lasts as long as the fragment, so onDestroyView removes it from the old
	 * field and onViewCreated adds it to the new one.
	 */
	val textWatcher = DateInputWatcher()
	
	
	override fun getLayoutId() = R.layout.fragment_forgot_password
	
	override fun getGenerateClicks() = binding.run { btnGeneratePassword.clicks() }
	
	override fun render(uiModel: UiState<ForgotPasswordResponse>) {
		
		// The progress bar follows the loading flag of every state, errors and successes alike.
		showProgress(binding.progressBar, uiModel.loading)
		
		when (uiModel) {
			
			is UiState.ErrorState -> {
				// A SilentException still reaches showError below; only the logging is skipped.
				when (val error = uiModel.error) {
					// silent errors are not logged
					is SilentException -> {
					}
					else -> {
						errorLogger.logError("forgotpassword","Login/GeneratePassword",error)
					}
				}
				showError(uiModel.error)
			}
			
			is UiState.SuccessState -> {
				uiModel.data.also {
					
					trackNewPasswordEvent(it.clientCode)
					
					// Saved under userID so onViewCreated can prefill the user ID field the next
					// time the view is built.
					preferences.edit().putString("userID", getUserId()).apply()
					
					preferences.edit().putString("userType", it.userType).apply()
					preferences.edit().putString("clientCode", it.clientCode).apply()
					preferences.edit().putString("userForgetMessage", it.message).apply()
					preferences.edit().putInt("userRetryAfter", it.retryAfter).apply()
					preferences.edit().putString("panDOB", getPanDob()).apply()
					fromForgotPassPref.setFromForgotPass(true)
					
					// getUserId and getPanDob are read above and here before clearInputs empties
					// both fields; calling clearInputs earlier would store and send empty strings.
					navEventSubject().onNext(LoginNavEvent.OpenNewPassword(getUserId()))
					clearInputs()
				}
			}
		}
	}
	
	fun trackNewPasswordEvent(code:String){
		val props = mapOf(
			"Mobile No/Email ID/Client Code" to code
		)
		cleverTapLogger.trackEvent("Set new Password", props)
	}
	
	fun clearInputs() = binding.run {
		etPanDob.setText("")
		etUserId.setText("")
	}
	
	/**
	 * The watcher and the presenter are detached before the base class tears down the view.
	 */
	override fun onDestroyView() {
		binding.etPanDob.removeTextChangedListener(textWatcher)
		presenter.detach()
		super.onDestroyView()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		
		super.onViewCreated(view, savedInstanceState)
		binding = FragmentForgotPasswordBinding.bind(view)
		
		presenter.attach()
		binding.etUserId.run {
			
			setText(preferences.getString("userID", ""))
			// Only characters that NoSpecialCharsFilter accepts are allowed, up to 100 of them.
			filters = arrayOf(NoSpecialCharsFilter.create(), InputFilter.LengthFilter(100))
			requestFocus()
			// The keyboard opens half a second later, after the focused field has been laid out.
			postDelayed({ showKeyboard(this) }, 500)
		}
		
		binding.etPanDob.run {
			
			// Ten characters hold two two-character parts, the two slashes the watcher adds and
			// four characters after them.
			filters = arrayOf(InputFilter.LengthFilter(10))
			addTextChangedListener(textWatcher)
		}
	}
	
	override fun getUserId(): String {
		
		return binding.etUserId.text.toString().trim()
	}
	
	/**
	 * Uppercased with the device locale, so a PAN typed in lowercase is sent the same as one typed
	 * in capitals.
	 */
	override fun getPanDob() =
		binding.etPanDob.text.toString().trim().uppercase(Locale.getDefault())
	
	
	private val inputSubject = PublishSubject.create<String>()
	
	lateinit var binding: FragmentForgotPasswordBinding
	
	/**
	 * Adds a slash after the second and fifth characters while a date is typed forward, and leaves
	 * deletions and text that starts with a non-digit alone.
	 */
	class DateInputWatcher : TextWatcher {
		
		
		/**
		 * Set on every change in onTextChanged and read in afterTextChanged, which Android calls
		 * after it for the same edit.
		 */
		var deleting: Boolean = false
		
		
		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
		
		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			
			// no characters inserted means the change was a deletion
			deleting = count == 0
		}
		
		override fun afterTextChanged(s: Editable) {
			
			val input = s
			
			when {
				// Skipping deletions lets the user erase a slash; otherwise deleting the '/' from
				// '12/' would leave '12', and the slash would be added again.
				deleting -> return
				input.isEmpty() -> return
				
				else -> formatDate(input)
			}
		}
		
		// appends "/" after a valid day or month part
		fun formatDate(editable: Editable): Unit = with(editable.toString()) {
			
			// Input that starts with a letter is not formatted. Empty text is already turned away
			// in afterTextChanged, so get(0) always has a character.
			if (!get(0).isDigit()) return
			
			// For example, typing '1' then '2' gives length 2, and if DateValidator accepts '12'
			// the text becomes '12/'. Typing '05' then gives '12/05', of length 5, so '05' is
			// checked and '/' follows. The append fires the watcher again at length 3 or 6, and
			// that call returns at the last branch.
			when {
				length == 2 && DateValidator.isValidPart(substring(0, 2)).not() -> return
				length == 5 && DateValidator.isValidPart(substring(3, 5)).not() -> return
				length != 2 && length != 5 -> return
			}
			editable.append("/")
		}
	}
	
}
