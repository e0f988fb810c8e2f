/*
 * Runs an Aadhaar offline-KYC flow: the UIDAI offline-KYC page is loaded into a WebView, and the
 * Aadhaar number, captcha, OTP and share code are collected through native inputs. The first
 * finished page load shows the Aadhaar form and downloads a captcha using the page's cookie.
 * submitAadhaar injects the values with JavaScript and clicks the page's submit button, and the
 * next finished load is read as text by checkUidaiResponse to choose an error or the OTP screen.
 * submitOtp posts the OTP and share code through AnalysisClient with the captured cookie and user
 * agent. The AnalysisListener callbacks deliver the captcha, consents, the result stream (saved to
 * a cache zip and base64) or errors to KycListener. setListener must be called before
 * onCreateView, because the offline path calls the listener there.
 */
package in.torvenor.sdk.kyc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.AnalysisClient;
import okhttp3.Request;
import okhttp3.FormBody;
import settings.KycSettings;
import util.AuthUtil;

/**
 * Acts as the AnalysisListener for every AnalysisClient it creates, so captcha images, consents,
 * responses, the result stream and errors all return here. The callbacks that touch views post to
 * the main looper first.
 */
public class TorvenorExternalWebViewFragment2 extends Fragment implements AnalysisClient.AnalysisListener {
    /**
     * Used without null checks in error paths, retry dialogs and file delivery, so it must be set
     * through setListener before the view is created.
     */
    public KycListener listener;

    public String url;
    public String clientId;
    public String clientSecret;
    public String sessionType;
    public String baseUrl;
    /**
     * Plain-text rendering of the current page, filled by fetchPageHtml and read only inside its
     * completion callback in checkUidaiResponse.
     */
    public String pageHtml;
    /**
     * The last error from onError or handleUidaiError; showConsents forwards it when no consents
     * arrive. It stays 0 and null if neither ran.
     */
    public int errorCode;
    public String errorMessage;
    public File tempFile;
    public LinearLayout progressLayout;
    public RelativeLayout aadhaarLayout;
    public RelativeLayout otpLayout;
    public Button proceedButton;
    public Button proceedDownloadButton;
    public ImageView refreshCaptchaButton;
    public ImageView captchaImage;
    public TextInputEditText aadhaarInput;
    public TextInputEditText captchaInput;
    public TextInputEditText otpInput;
    public TextInputEditText shareCodeInput;
    public String totp;
    public String zipCode;
    /**
     * Base64 of the downloaded result. It stays empty until saveStreamAsBase64 finishes.
     */
    public String fileBase64 = "";
    /**
     * Captured in onPageFinished and sent with the captcha download and the OTP post, so both
     * requests run in the same session as the page that holds the form.
     */
    public String cookie;
    /**
     * Captured from the WebView settings after each finished load, so the OTP post carries the
     * same User-Agent as the page session.
     */
    public String userAgent;
    public TextView consentText1,consentText2, consentText3, consentText4, consentText5, consentText6, aadhaarHintText, captchaMessage, otpHintText, progressText;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set by the first connect or host-lookup error of a load so later errors are not handled
     * again. Only onCreateView and showAadhaarScreen clear it.
     */
    public boolean pageLoadFailed;
    public AppCompatActivity activity;
    /**
     * pageState moves from stateStart to stateAadhaar on the first finished load, and to stateOtp
     * in showOtpScreen. A connect or lookup error resets it to stateStart so the retried load
     * shows the form again.
     */
    public final int stateStart = 0;
    public final int stateAadhaar = 1;
    public final int stateOtp = 2;
    public int pageState = stateStart;
    /**
     * These four flags mirror the text watchers and are true only at the exact lengths 12, 5, 6
     * and 4. They drive the enabled state of the two buttons.
     */
    public boolean aadhaarValid = false;
    public boolean captchaValid = false;
    public boolean otpValid = false;
    public boolean shareCodeValid = false;
    public boolean formReady = false;
    /**
     * Set true when a captcha result arrives and false once the result file is handed to the
     * listener.
     */
    public boolean awaitingResult = false;
    /**
     * Stops onResume from starting a captcha download while one is outstanding. Both captcha
     * callbacks reset it.
     */
    public boolean captchaRequested = false;
    public boolean otpIncorrect = false;
    /**
     * Decremented on each OTP failure response. Starting from 3, the first failure shows "2
     * attempts remaining", and the third brings it to 0, which ends the flow with error 1005.
     */
    public int otpAttemptsLeft = 3;

    /**
     * Stores the five values under the bundle keys that onCreateView reads back. The fragment has
     * no other way to receive them, so it must be created here.
     */
    public static TorvenorExternalWebViewFragment2 newInstance(String url, String clientId, String clientSecret, String sessionType, String baseUrl) {
        TorvenorExternalWebViewFragment2 fragment = new TorvenorExternalWebViewFragment2();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("client_secret", clientSecret);
        args.putString("client_id", clientId);
        args.putString("session_type", sessionType);
        args.putString("base_url", baseUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        activity = (AppCompatActivity) getActivity();
        View view = inflater.inflate(R.layout.torvenor_external_webview_fragment_2, container, false);
        aadhaarLayout = view.findViewById(R.id.torvenor_enter_aadhaar_layout);
        otpLayout = view.findViewById(R.id.torvenor_enter_otp_layout);
        progressLayout = view.findViewById(R.id.torvenor_progress_layout);
        progressBar = view.findViewById(R.id.progress_bar);
        webView = view.findViewById(R.id.torvenor_external_web_view);
        captchaImage = view.findViewById(R.id.captcha);
        proceedButton = view.findViewById(R.id.proceed_button);
        aadhaarHintText = view.findViewById(R.id.aadhaar_hint_text);
        progressText = view.findViewById(R.id.txt_progess);
        captchaMessage = view.findViewById(R.id.captcha_message);
        otpHintText = view.findViewById(R.id.otp_hint_text);
        pageLoadFailed = false;
        proceedButton.setBackgroundColor(TorvenorTheme.getInstance().getEnabledColor(activity));
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is submitted while offline; only a toast is shown. The keyboard is
                // hidden in both cases.
                if (AuthUtil.isNetworkAvailable(activity)) {
                    submitAadhaar();
                } else {
                    showToast(getString(R.string.network_error));
                }
                hideKeyboard(activity);
            }
        });
        proceedDownloadButton = view.findViewById(R.id.proceed_download_button);
        proceedDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthUtil.isNetworkAvailable(activity)) {
                    submitOtp();
                } else {
                    showToast(getString(R.string.network_error));
                }
            }
        });
        refreshCaptchaButton = view.findViewById(R.id.refresh_captcha_button);
        refreshCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthUtil.isNetworkAvailable(activity)) {
                    // The refresh icon stays hidden until onCaptchaLoaded or onCaptchaFailed shows
                    // it again, so it cannot be tapped again while a download is pending.
                    refreshCaptchaButton.setVisibility(View.GONE);
                    clearCaptcha();
                } else {
                    showToast(getString(R.string.network_error));
                }
            }
        });
        aadhaarInput = view.findViewById(R.id.aadhaar_et);
        captchaInput = view.findViewById(R.id.captcha_et);
        otpInput = view.findViewById(R.id.otp_et);
        shareCodeInput = view.findViewById(R.id.share_code_et);
        consentText1 = view.findViewById(R.id.consent_text_1);
        consentText2 = view.findViewById(R.id.consent_text_2);
        consentText3 = view.findViewById(R.id.consent_text_3);
        consentText4 = view.findViewById(R.id.consent_text_4);
        consentText5 = view.findViewById(R.id.consent_text_5);
        consentText6 = view.findViewById(R.id.consent_text_6);
        aadhaarInput.requestFocus();
        // getArguments is non-null only when the fragment was built by newInstance.
        url = getArguments().getString("url");
        clientId = getArguments().getString("client_id");
        clientSecret = getArguments().getString("client_secret");
        sessionType = getArguments().getString("session_type");
        baseUrl = getArguments().getString("base_url");
        // Online, the page load and, for the "native_session" type, the offline-KYC request start
        // together. Offline, nothing loads and the listener receives error 1004.
        if (AuthUtil.isNetworkAvailable(activity)) {
            loadUidaiPage();
            if (sessionType.equals("native_session")) {
                startNativeSession();
            }
        } else {
            listener.onKycError(1004, "Network not available");
        }

        // Hide the consent texts while the soft keyboard takes up the screen
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard height is the root height minus the bottom of the visible frame.
                // For example, with a screen height of 2000 and a visible bottom of 1200, the
                // keypad is 800, which is over 15% of 2000 (300), so the consent texts are hidden.
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = view.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight * 0.15) {
                    consentText1.setVisibility(View.GONE);
                    consentText2.setVisibility(View.GONE);
                    consentText3.setVisibility(View.GONE);
                    consentText4.setVisibility(View.GONE);
                    consentText5.setVisibility(View.GONE);
                    consentText6.setVisibility(View.GONE);
                } else {
                    consentText1.setVisibility(View.VISIBLE);
                    consentText2.setVisibility(View.VISIBLE);
                    consentText3.setVisibility(View.VISIBLE);
                    consentText4.setVisibility(View.VISIBLE);
                    consentText5.setVisibility(View.VISIBLE);
                    consentText6.setVisibility(View.VISIBLE);
                }
            }
        });

        TextWatcher aadhaarWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here, and any character counts toward 12. The real
                // validation runs at submit time in isAadhaarValid.
                if (s.length() == 12) {
                    aadhaarValid = true;
                    // updateProceedState also checks the captcha flag, so the button enables only
                    // when both fields have their exact lengths.
                    updateProceedState();
                } else {
                    aadhaarHintText.setTextColor(ContextCompat.getColor(activity, R.color.torvenor_text_color));
                    aadhaarHintText.setText("12 digit Aadhaar number (1234/1234/1234)");
                    aadhaarValid = false;
                    disableProceedButton();
                }
            }
        };

        aadhaarInput.addTextChangedListener(aadhaarWatcher);

        TextWatcher captchaWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Five characters matches the characters=5 parameter that loadCaptcha requests.
                if (s.length() == 5) {
                    captchaValid = true;
                    updateProceedState();
                } else {
                    captchaValid = false;
                    captchaMessage.setTextColor(ContextCompat.getColor(activity, R.color.torvenor_text_color));
                    captchaMessage.setText("Enter the code from image to the right.");
                    disableProceedButton();
                }
            }
        };

        captchaInput.addTextChangedListener(captchaWatcher);

        TextWatcher otpWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The OTP button needs both a 6-character OTP and a 4-character share code,
                // combined in updateShareButtonState.
                if (s.length() == 6) {
                    otpValid = true;
                    updateShareButtonState();
                } else {
                    otpValid = false;
                    disableShareButton();
                }
            }
        };

        otpInput.addTextChangedListener(otpWatcher);

        TextWatcher shareCodeWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 4) {
                    shareCodeValid = true;
                    updateShareButtonState();
                } else {
                    shareCodeValid = false;
                    disableShareButton();
                }
            }
        };

        shareCodeInput.addTextChangedListener(shareCodeWatcher);

        // Both buttons start disabled; only the watchers can enable them.
        disableProceedButton();
        disableShareButton();

        aadhaarInput.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The analytics event fires on focus loss only when the trimmed text has
                        // the expected length. Focus loss at other lengths records nothing.
                        if (!hasFocus) {
                            int len = aadhaarInput.getText().toString().trim().length();
                            if (len == 12) {
                                TorvenorAnalytics.trackEvent(activity, "AADHAAR_NUMBER_ENTERED");
                            }
                        }
                    }
                }
        );
        captchaInput.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            int len = captchaInput.getText().toString().trim().length();
                            if (len == 5) {
                                TorvenorAnalytics.trackEvent(activity, "CAPTCHA_ENTERED");
                            }
                        }
                    }
                }
        );
        shareCodeInput.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            int len = shareCodeInput.getText().toString().trim().length();
                            if (len == 4) {
                                TorvenorAnalytics.trackEvent(activity, "SHARE_CODE_ENTERED");
                            }
                        }
                    }
                }
        );
        otpInput.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            int len = otpInput.getText().toString().trim().length();
                            if (len == 6) {
                                TorvenorAnalytics.trackEvent(activity, "OTP_ENTERED");
                            }
                        }
                    }
                }
        );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, a captcha is requested before the page has finished loading, so
        // cookie may still be null. onPageFinished then requests another captcha once the cookie
        // is set.
        if (!captchaRequested) {
            captchaRequested = true;
            loadCaptcha();
        }
    }

    /**
     * Recomputes the proceed button from both flags, so whichever watcher fires last decides the
     * state.
     */
    public final void updateProceedState() {
        if (aadhaarValid && captchaValid) {
            enableProceedButton();
        } else {
            disableProceedButton();
        }
    }

    public final void updateShareButtonState() {
        if (otpValid && shareCodeValid) {
            enableShareButton();
        } else {
            disableShareButton();
        }
    }

    /**
     * The theme returns a color resource id, which ContextCompat.getColor resolves. Both
     * setClickable and setEnabled are switched so taps are ignored.
     */
    public final void disableProceedButton() {
        proceedButton.setBackgroundColor(ContextCompat.getColor(activity, TorvenorTheme.getInstance().getDisabledColor(activity)));
        proceedButton.setClickable(false);
        proceedButton.setEnabled(false);
    }

    public final void disableShareButton() {
        proceedDownloadButton.setBackgroundColor(ContextCompat.getColor(activity, TorvenorTheme.getInstance().getDisabledColor(activity)));
        proceedDownloadButton.setClickable(false);
        proceedDownloadButton.setEnabled(false);
    }

    public final void enableProceedButton() {
        proceedButton.setBackgroundColor(ContextCompat.getColor(activity, TorvenorTheme.getInstance().getEnabledColor(activity)));
        proceedButton.setClickable(true);
        proceedButton.setEnabled(true);
    }

    public final void enableShareButton() {
        proceedDownloadButton.setBackgroundColor(ContextCompat.getColor(activity, TorvenorTheme.getInstance().getEnabledColor(activity)));
        proceedDownloadButton.setClickable(true);
        proceedDownloadButton.setEnabled(true);
    }

    public void setListener(KycListener listener) {
        this.listener = listener;
    }

    /**
     * Blanks the image, then fetches a fresh captcha with the current cookie. The old image is
     * never shown next to the new text.
     */
    public final void clearCaptcha() {
        captchaImage.setImageResource(android.R.color.transparent);
        loadCaptcha();
    }

    /**
     * Also used by the retry dialog; it reinstalls the WebView clients before loading the URL
     * again.
     */
    public final void loadUidaiPage() {
        configureWebView();
        loadPageUrl(url);
    }

    public final void startNativeSession() {
        requestOfflineKyc();
    }

    /**
     * Configures the WebView for the scripted form. JavaScript must be enabled, because the field
     * filling, the submit click and fetchPageHtml all run scripts in the page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        webView.clearFormData();
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Guards against callbacks arriving after the fragment is detached, because
                // getString and the views need an attached fragment.
                if (isAdded()) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookie = cookieManager.getCookie(url);
                    // The first finished load shows the form and fetches a captcha with the new
                    // cookie. A load finished in stateAadhaar is the page after submission, so its
                    // text is checked. In stateOtp, only the cookie and user agent are refreshed.
                    if (pageState == stateStart) {
                        formReady = true;
                        progressLayout.setVisibility(View.GONE);
                        aadhaarLayout.setVisibility(View.VISIBLE);
                        proceedButton.setText(getString(R.string.torvenor_agree_and_proceed));
                        TorvenorAnalytics.trackEvent(activity, "AADHAAR_SCREEN");
                        captchaRequested = true;
                        loadCaptcha();
                        pageState = stateAadhaar;
                    } else if (pageState == stateAadhaar) {
                        // The form was submitted; inspect the resulting page
                        checkUidaiResponse();
                    }
                    userAgent = view.getSettings().getUserAgentString();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                new StringBuilder().append("onReceivedError ").append(error.getErrorCode()).append(", ").append(error.getDescription());
                // -2 and -6 are WebViewClient.ERROR_HOST_LOOKUP and ERROR_CONNECT, which offer a
                // retry. Any other main-frame error ends the flow with 404; subresource errors are
                // ignored. pageLoadFailed lets only the
                // first error of a load be acted on. Resetting pageState makes the next finished
                // load show the form again.
                if (isAdded() && request.isForMainFrame() && !pageLoadFailed && (error.getErrorCode() == WebViewClient.ERROR_CONNECT || error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP)) {
                    pageLoadFailed = true;
                    pageState = stateStart;
                    showRetryDialog(error.getDescription().toString(), error.getErrorCode());
                } else if (isAdded() && request.isForMainFrame() && !pageLoadFailed) {
                    TorvenorAnalytics.trackEvent(activity, "UIDAI_LOADING_ERROR " + error.getDescription().toString());
                    // Any other main-frame error ends the flow with 404 after recording the
                    // description in analytics.
                    listener.onKycError(404, "UIDAI Website could not be loaded");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String requestUrl = request.getUrl().toString();
                // Only the offline-KYC URL may load through navigation. Returning true for any
                // other URL keeps the WebView from loading it.
                if (requestUrl.equals(KycSettings.getUidaiOfflineKycUrl())) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true means the WebView does not handle hardware key events itself.
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Remote debugging of the page is turned off.
        WebView.setWebContentsDebuggingEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTP subresources are never loaded into the HTTPS page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Shows the dialog only while pageLoadFailed is set. Retry reloads the page, and Cancel ends
     * the flow with 10017. The listener is put in its loading state while the dialog is up, and
     * Retry takes it out again.
     */
    public final void showRetryDialog(String errorMessage, int errorCode) {
        if (pageLoadFailed) {
            TorvenorAnalytics.showConfirmDialog(activity, errorMessage + " " + errorCode, "Retry", "Cancel", (dialogInterface, i) -> onRetryClicked(dialogInterface, i), (dialogInterface, i) -> onCancelClicked(errorMessage, dialogInterface, i));
            listener.setLoadingState(true);
        }
    }

    public final void showToast(String msg) {
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Clicks the page element with id smt_btn. The page that loads as a result reaches
     * onPageFinished in stateAadhaar and is then checked by checkUidaiResponse.
     */
    public void clickSubmitButton() {
        webView.loadUrl("javascript:(function(){" +
                "document.getElementById('smt_btn').click();" +
                "})();");
    }

    /**
     * Implemented by the host. setLoadingState toggles its progress UI, onFileReady receives the
     * saved zip, the share code and the base64 content, and onKycError ends the flow with a code
     * and message.
     */
    public interface KycListener {
        void setLoadingState(boolean showProgress);

        void onFileReady(File file, String zipCode, String xmlBase64);

        void onKycError(int errorCode, String errorMessage);
    }

    /**
     * Records the error so that showConsents can forward it later, then passes it on at once.
     */
    @Override
    public void onError(int code, String message) {
        errorCode = code;
        errorMessage = message;
        listener.onKycError(code, message);
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onResponse(String response, int code, String message) {
        // Failure is detected by matching text in the body. A 200 response containing "Invalid
        // OTP/TOTP" lowers otpAttemptsLeft, for example from 3 to 2, and shows the OTP error.
        // Every other response, including a failure text with a non-200 code, goes to
        // handleUidaiError.
        boolean isOtpFail = response.contains("OTP/TOTP Fail") || response.contains("Invalid OTP/TOTP");
        otpIncorrect = isOtpFail;
        if (code == 200 && isOtpFail) {
            otpAttemptsLeft--;
            new Handler(Looper.getMainLooper()).post(() -> showOtpError());
        } else {
            new Handler(Looper.getMainLooper()).post(() -> handleUidaiError(code, message, response));
        }
    }

    @Override
    public void onStatus(int stage, String status, String message) {

    }

    @Override
    public void onProgress(String fileName, int progress, String message) {

    }

    @Override
    public void onRetry(String fileName, int length, String message) {

    }

    @Override
    public void onCaptchaLoaded(Bitmap bitmap) {
        // Clearing captchaRequested lets the next onResume or refresh request another captcha.
        captchaRequested = false;
        awaitingResult = true;
        new Handler(Looper.getMainLooper()).post(() -> showCaptchaBitmap(bitmap));
    }

    @Override
    public void onCaptchaFailed() {
        captchaRequested = false;
        awaitingResult = true;
        new Handler(Looper.getMainLooper()).post(() -> showBlankCaptcha());
    }

    @Override
    public void onStreamReceived(InputStream ins) {
        try {
            // The stream is written to a new cache file and encoded to base64 before the listener
            // gets the file. Any exception along the way is reported as 1003 with its message.
            File tempFile = createTempXmlFile();
            saveStreamAsBase64(ins, tempFile);
            if (tempFile != null) {
                this.tempFile = tempFile;
                awaitingResult = false;
                listener.onFileReady(tempFile, zipCode, fileBase64);
            }
        } catch (Exception e) {
            listener.onKycError(1003, e.getLocalizedMessage());
        }
    }

    @Override
    public void onConsentsReceived(String consents) {
        // Posted to the main looper because showConsents updates TextViews.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                showConsents(consents);
            }
        });
    }

    // Writes the Aadhaar number into the UIDAI page's form field
    public final void fillAadhaarField(String aadhaarNumber) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.onload = (function(){" +
                        "var inputElement = document.querySelector('input[name=\"uidno\"]');" +
                        "if(inputElement){inputElement.value = " + JSONObject.quote(aadhaarNumber) + ";}" +
                        "}) ();");
            }
        }, 500);
    }

    // Writes the captcha text into the UIDAI page's form field
    public final void fillCaptchaField(String captcha) {
        // Same as fillAadhaarField, but for the input named security_code. The 500 ms delay runs
        // before the 1000 ms submit click scheduled by submitAadhaar, so both fields are filled
        // first.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.onload = (function(){" +
                        "var inputElement = document.querySelector('input[name=\"security_code\"]');" +
                        "if(inputElement){inputElement.value = " + JSONObject.quote(captcha) + ";}" +
                        "}) ();");
            }
        }, 500);
    }

    /**
     * Reads the submitted page as text and checks it in a fixed order, where the first match wins.
     * The missing mobile number, OTP limit, server error and technical issue cases end the flow
     * with 10012, 10014, 10016 and 10018. A wrong captcha keeps the user on the form.
     * pageLoadFailed stays set from a failed load until showAadhaarScreen clears it, so after a
     * retry this sends the user back to the form with a new captcha. Otherwise the OTP screen
     * opens.
     */
    public final void checkUidaiResponse() {
        fetchPageHtml(new CompletionCallback() {
            @Override
            public void onComplete() {
                if (pageHtml.contains("Aadhaar number does not have mobile number")) {
                    TorvenorAnalytics.trackEvent(activity, "AADHAAR_MOBILE_NUMBER_NOT_LINKED");
                    listener.onKycError(10012, "Aadhaar number does not have mobile number");
                } else if (pageHtml.contains("Please Enter Valid Captcha")) {
                    showAadhaarError("Incorrect security code entered, please enter again");
                } else if (pageHtml.contains("Exceeded Maximum OTP generation Limit. Try after sometime")) {
                    TorvenorAnalytics.trackEvent(activity, "UIDAI_EXCEEDED_MAXIMUM_OTP_GENERATION_LIMIT");
                    listener.onKycError(10014, "UIDAI Exceeded Maximum OTP generation Limit. Try after sometime");
                } else if (pageHtml.contains("Server Error. Please try again in some time.")) {
                    TorvenorAnalytics.trackEvent(activity, "UIDAI_SERVER_ERROR");
                    listener.onKycError(10016, "UIDAI server error. Please try again in some time.");
                } else if (pageHtml.contains("Technical issue please try after some time.")) {
                    TorvenorAnalytics.trackEvent(activity, "UIDAI_TECHNICAL_ISSUE");
                    listener.onKycError(10018, "Technical issue please try after some time.");
                } else if (pageLoadFailed) {
                    showAadhaarScreen();
                } else {
                    showOtpScreen();
                }
            }
        });
    }

    /**
     * Always reports code 10015. A body containing "Technical Exception" gets a fixed message, and
     * a status message of "Ok" (any case) becomes a generic retry message. Any other status
     * message is passed through as it is.
     */
    private void handleUidaiError(int code, String message, String response) {
        String errorMessage = "UNKNOWN_ERROR_UIDAI " + code + ", cause " + message;
        errorCode = 10015;
        if (response.contains("Technical Exception")) {
            this.errorMessage = "Technical Exception from UIDAI";
        } else if (message.equalsIgnoreCase("Ok")) {
            this.errorMessage = "Technical error please try again";
        } else {
            this.errorMessage = message;
        }
        listener.onKycError(errorCode, this.errorMessage);
    }

    /**
     * Wraps the document's inner HTML in html tags and returns it from evaluateJavascript.
     * Html.fromHtml turns the result into text (compact mode on N and later). The callback runs
     * only after the value arrives, so pageHtml must not be read before it.
     */
    public final void fetchPageHtml(final CompletionCallback callback) {
        webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String html) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pageHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    pageHtml = Html.fromHtml(html).toString();
                }
                callback.onComplete();
            }
        });
    }

    /**
     * Setting stateOtp means later page loads no longer trigger checkUidaiResponse.
     */
    public final void showOtpScreen() {
        progressLayout.setVisibility(View.GONE);
        aadhaarLayout.setVisibility(View.GONE);
        otpLayout.setVisibility(View.VISIBLE);
        pageState = stateOtp;
        TorvenorAnalytics.trackEvent(activity, "OTP_SCREEN");
        otpInput.requestFocus();
    }

    /**
     * Clears pageLoadFailed and the captcha text, and fetches a new captcha. The Aadhaar number
     * stays as typed, and the listener leaves its loading state.
     */
    public final void showAadhaarScreen() {
        pageLoadFailed = false;
        progressLayout.setVisibility(View.GONE);
        aadhaarLayout.setVisibility(View.VISIBLE);
        proceedButton.setText(getString(R.string.torvenor_agree_and_proceed));
        aadhaarInput.requestFocus();
        captchaInput.setText("");
        clearCaptcha();
        listener.setLoadingState(false);
    }

    /**
     * Keeps the Aadhaar number but clears the captcha text, shows the error in the theme's error
     * color and loads a new captcha. pageState stays stateAadhaar, so the next submission is
     * checked again.
     */
    public final void showAadhaarError(final String error) {
        progressLayout.setVisibility(View.GONE);
        aadhaarLayout.setVisibility(View.VISIBLE);
        proceedButton.setText(getString(R.string.torvenor_agree_and_proceed));
        showToast(error);
        captchaInput.setText("");
        captchaInput.requestFocus();
        captchaMessage.setText(error);
        captchaMessage.setTextColor(ContextCompat.getColor(activity, TorvenorTheme.getInstance().getErrorColor(activity)));
        clearCaptcha();
    }

    /**
     * pageState was already reset to stateStart by the error handler, so the reloaded page shows
     * the form again.
     */
    private void onRetryClicked(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        listener.setLoadingState(false);
        TorvenorAnalytics.trackEvent(activity, "RETRY_CLICKED_TO_LOAD_UIDAI");
        loadUidaiPage();
    }

    private void onCancelClicked(String errorMessage, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        TorvenorAnalytics.trackEvent(activity, "CANCELLED_BY_USER_UIDAI_NOT_LOADED");
        listener.onKycError(10017, errorMessage + " cancelled by user");
    }

    public final void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses getView, so this works only while the fragment's view exists.
        imm.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), 0);
    }

    private void showOtpError() {
        // While attempts remain, the OTP screen returns with the remaining count. Reaching 0, or a
        // failure that is not an OTP failure, ends the flow with 1005.
        if (otpIncorrect && otpAttemptsLeft > 0) {
            otpLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            otpInput.requestFocus();
            otpHintText.setText("Incorrect OTP entered. " + otpAttemptsLeft + " attempts remaining.");
            otpHintText.setTextColor(ContextCompat.getColor(activity, TorvenorTheme.getInstance().getErrorColor(activity)));
            showToast("Incorrect OTP. Please enter OTP again.");
        } else {
            showToast("You have exceed OTP attempts.");
            TorvenorAnalytics.trackEvent(activity, "EXCEED_AADHAAR_OTP_ATTEMPT.");
            listener.onKycError(1005, "You have exceed OTP attempts.");
        }
    }

    /**
     * Posts to the UI thread because WebView methods must run there, so callers on any thread may
     * use it.
     */
    public void loadPageUrl(String url) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Each request uses a new AnalysisClient, and its results return through this fragment's
     * listener callbacks.
     */
    public final void requestOfflineKyc() {
        AnalysisClient client = new AnalysisClient(this);
        String auth = buildAuthHeader(clientId, clientSecret);
        client.fetchOfflineKyc(auth, "AADHAAR_OFFLINE_KYC", baseUrl);
    }

    public final String buildAuthHeader(String clientId, String clientSecret) {
        try {
            String credentials = clientId + ":" + clientSecret;
            // For example, clientId "a" and clientSecret "b" give "a:b", which encodes to "YTpi",
            // so the header is "Bearer YTpi". URL_SAFE swaps + and / for - and _, and NO_WRAP
            // leaves out line breaks. Any exception yields an empty string.
            return "Bearer " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The length check uses the trimmed text, but isValidAadhaar receives it untrimmed. The toast
     * appears only when the length is wrong; a false result from isValidAadhaar is silent here.
     */
    public final boolean isAadhaarValid() {
        int len = aadhaarInput.getText().toString().trim().length();
        if (len == 12) {
            return TorvenorAnalytics.isValidAadhaar(aadhaarInput.getText().toString());
        }
        showToast("Please enter a valid Aadhaar ID or Virtual ID");
        return false;
    }

    public final boolean isCaptchaValid() {
        // The trimmed captcha must be exactly 5 characters with none rejected by
        // TorvenorAnalytics.hasInvalidCharacters.
        if (!TorvenorAnalytics.hasInvalidCharacters(captchaInput.getText().toString().trim()) && captchaInput.getText().toString().trim().length() == 5) {
            return true;
        } else {
            showToast("Please enter valid 5 character captcha from image");
            return false;
        }
    }

    /**
     * Unlike the captcha check, this uses the untrimmed text, so surrounding spaces count toward
     * the 6. It shows no toast, so submitOtp simply does nothing on invalid input.
     */
    public final boolean isOtpValid() {
        if (TorvenorAnalytics.hasInvalidCharacters(otpInput.getText().toString())) {
            return false;
        }
        if (otpInput.getText().toString().length() == 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as isOtpValid, with an exact length of 4 on the untrimmed text.
     */
    public final boolean isShareCodeValid() {
        if (TorvenorAnalytics.hasInvalidCharacters(shareCodeInput.getText().toString())) {
            return false;
        }
        if (shareCodeInput.getText().toString().length() == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Buffers the whole stream in memory in 8 KB reads until read returns -1. The stream is closed
     * even if reading fails, then the bytes go to the file. Base64.DEFAULT inserts a line break
     * every 76 output characters.
     */
    public final void saveStreamAsBase64(InputStream inputStream, File file) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int bytesRead;

        try {
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file.getPath())) {
            byteArrayOutputStream.writeTo(fileOutputStream);
        }
        fileBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public final File createTempXmlFile() throws IOException {
        // createTempFile adds a unique suffix, so two files in the same second do not collide. The
        // file goes in the app's internal cache directory with a .zip extension.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "TEMP_XML_" + timeStamp + "_";
        File storageDir = activity.getCacheDir();
        File image = File.createTempFile(imageFileName, ".zip", storageDir);
        // Also stored in the field, so the fragment keeps a reference to the last created file.
        tempFile = image;
        return image;
    }

    public final void loadCaptcha() {
        AnalysisClient client = new AnalysisClient(this);
        // The query asks for a 100×40 image with 5 characters. The cookie ties the captcha to the
        // page session that the submission will use.
        String captchaUrl = KycSettings.getUidaiCaptchaUrl() + "?width=100&height=40&characters=5";
        try {
            client.downloadCaptcha(captchaUrl, cookie);
        } catch (Exception ignored) {
        }
    }

    private void showCaptchaBitmap(Bitmap bitmap) {
        refreshCaptchaButton.setVisibility(View.VISIBLE);
        captchaImage.setImageBitmap(bitmap);
    }

    private void showBlankCaptcha() {
        refreshCaptchaButton.setVisibility(View.VISIBLE);
        // A failed download shows a white image but still brings back the refresh icon, so the
        // user can request another.
        captchaImage.setImageResource(android.R.color.white);
    }

    public final void showConsents(String consents) {
        // An empty or null payload forwards the last recorded error, which is 0 and null if none
        // came before.
        if ("".equals(consents) || consents == null) {
            listener.onKycError(errorCode, errorMessage);
            return;
        }
        try {
            JSONObject object = new JSONObject(consents);
            if (object.has("consents")) {
                JSONArray consentsArray = (JSONArray) object.get("consents");
                if (consentsArray.length() > 0) {
                    // getString throws JSONException when an index is missing, so an array of one
                    // or two entries sets no text at all; the exception is caught below. The three
                    // consents fill both sets of texts, 1–3 and 4–6, in the same order.
                    String consent1 = consentsArray.getString(0);
                    String consent2 = consentsArray.getString(1);
                    String consent3 = consentsArray.getString(2);
                    consentText1.setText(consent1);
                    consentText2.setText(consent2);
                    consentText3.setText(consent3);
                    consentText4.setText(consent1);
                    consentText5.setText(consent2);
                    consentText6.setText(consent3);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both checks must pass, or nothing happens. The OTP is trimmed but the share code is sent as
     * typed. The share code is also passed to the listener with the result file, since the zip is
     * protected by it.
     */
    public final void submitOtp() {
        if (isOtpValid() && isShareCodeValid()) {
            otpLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setTextColor(ContextCompat.getColor(activity, R.color.torvenor_text_color));
            totp = otpInput.getText().toString().trim();
            zipCode = shareCodeInput.getText().toString();
            shareCodeInput.clearFocus();
            submitOtpRequest();
            TorvenorAnalytics.trackEvent(activity, "FINISH_EKYC");
        }
    }

    public final void submitAadhaar() {
        // The Aadhaar check always runs first, and the captcha is checked only when it passes. If
        // only the captcha fails, isCaptchaValid's toast is the only feedback.
        boolean aadhaarOk = isAadhaarValid();
        if (aadhaarOk && isCaptchaValid()) {
            proceedButton.setText("");
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            disableProceedButton();
            progressText.setTextColor(ContextCompat.getColor(activity, R.color.torvenor_white));
            fillAadhaarField(aadhaarInput.getText().toString().trim());
            fillCaptchaField(captchaInput.getText().toString().trim());
            captchaInput.clearFocus();
            aadhaarInput.clearFocus();
            // The 1000 ms delay lets both 500 ms field fills run before the page's submit button
            // is clicked.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    TorvenorAnalytics.trackEvent(activity, "AGREE_PROCEED");
                    clickSubmitButton();
                }
            }, 1000);
        } else if (!aadhaarOk) {
            // The Aadhaar field is cleared only when the Aadhaar check failed.
            aadhaarInput.setText("");
            aadhaarInput.requestFocus();
            aadhaarHintText.setTextColor(ContextCompat.getColor(activity, TorvenorTheme.getInstance().getErrorColor(activity)));
            aadhaarHintText.setText("Please enter valid aadhaar number");
            showToast("Invalid Aadhaar entered");
        }
    }

    // Posts the OTP and share code to UIDAI with the WebView's session cookie and user agent
    public final void submitOtpRequest() {
        // The form is URL-encoded in UTF-8 and carries the share code as zipcode and the OTP as
        // totp, along with the task and boxchecked values the page form expects.
        FormBody body = new FormBody.Builder(StandardCharsets.UTF_8).add("task", "valOtp").add("boxchecked", "0").add("zipcode", zipCode).add("totp", totp).add("task", "valOtp").add("boxchecked", "0").build();
        // The headers match a browser form navigation from the page's origin. The cookie and user
        // agent captured from the WebView link this post to the session in which the Aadhaar
        // number and captcha were submitted.
        Request request = new Request.Builder().url(KycSettings.getUidaiOfflineKycUrl()).addHeader("Connection", "keep-alive").addHeader("User-Agent", userAgent).addHeader("Cookie", cookie).addHeader("Pragma", "no-cache").addHeader("Sec-Fetch-Mode", "navigate").addHeader("Sec-Fetch-User", "?1").addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3").addHeader("Origin", "https://resident.uidai.gov.in").addHeader("Content-Type", "application/x-www-form-urlencoded").addHeader("Upgrade-Insecure-Requests", "1").post(body).build();
        AnalysisClient client = new AnalysisClient(this);
        // The outcome arrives through onResponse, onStreamReceived or onError.
        client.execute(request);
    }

    /**
     * Lets fetchPageHtml signal that pageHtml has been filled, since evaluateJavascript returns
     * its value asynchronously.
     */
    public interface CompletionCallback {
        void onComplete();
    }
}
