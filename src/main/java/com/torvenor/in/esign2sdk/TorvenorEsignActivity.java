/*
 * Runs a signing flow inside a WebView. Startup reads the intent extras, builds a gateway URL with
 * query arguments and loads it, and registers JavaScript bridges (this activity plus the
 * fingerprint, state-change and redirection bridges) so the page can call back into Java. Those
 * callbacks drive the rest of the flow: a fingerprint capture intent whose signed response is
 * pushed back to the page, a secondary WebView for in-app redirects, an OTP bottom sheet, and
 * injected scripts that fill ID and OTP inputs. While the activity is resumed and SMS permissions
 * are held, a receiver scans incoming SMS for codes and ID numbers. The busy and signing flags
 * decide which of these UI pieces may open, and finishWithResult ends the activity.
 */
package com.torvenor.in.esign2sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import settings.KycSettings;

public class TorvenorEsignActivity extends AppCompatActivity implements FingerprintBridge.EsignCallback,  StateChangeBridge.StateChangeListener, RedirectionBridge.RedirectionListener, TorvenorBottomSheetDialogFragment.OtpSheetListener {

    /**
     * Request code that onActivityResult matches to recognise the result of the capture intent.
     */
    public final int signRequestCode = 100;
    public String baseUrl;
    public String emailId;
    public String documentId;
    public String logo;
    /**
     * Written twice: buildSigningUrl sets a random value, then startSigningIntent replaces it with
     * the token. It is sent back in sendCompleteToWeb and sendEvent.
     */
    public String txnId;
    public String objectId;
    public String requestType;
    public String seedDocumentId;
    public String signingMode;
    public String environment;
    /**
     * Implicit action for the capture intent. If no installed app handles it,
     * startActivityForResult throws ActivityNotFoundException and the activity finishes as
     * cancelled.
     */
    public String captureAction = "com.nsdl.egov.esign.rdservice.fp.CAPTURE";
    public String aadhaarId;
    public String virtualId;
    public String tokenId;
    /**
     * In buildSigningUrl, keys starting with "dg_" lose that prefix before they become query
     * arguments.
     */
    public HashMap<String, String> additionalParams;
    public String authMode;

    /**
     * hasSmsPermissions needs both of these granted.
     */
    public String[] smsPermissions = {
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS
    };

    /**
     * Requested with request code 1100, the only code onRequestPermissionsResult handles.
     */
    public String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    public FingerprintBridge fingerprintBridge;
    public WebView webView;
    public WebView secondaryWebView;
    public RelativeLayout loadLayout;
    public RelativeLayout secondaryWebViewLayout;
    public TextView closeButton;
    /**
     * Set only through the fingerprint bridge callback, so a cancel that comes before that
     * callback reports a null message.
     */
    public String failureMessage;
    public String currentUrl;
    /**
     * True while the secondary WebView is shown. Back then closes that view instead of asking to
     * cancel, and the SMS receiver skips OTP filling.
     */
    public boolean signing = false;
    /**
     * Keeps a second OTP sheet or SMS prompt from opening. It is set by showOtpSheet and the SMS
     * prompt, and cleared by the sheet listener callbacks or by Deny.
     */
    public boolean busy = false;
    public StateChangeBridge stateChangeBridge;
    public RedirectionBridge redirectionBridge;
    /**
     * Set by the page through setIdFieldConfig. It allows the aadhaarId fallback in
     * resolveVirtualId and suppresses the SMS-history prompt.
     */
    public boolean aadhaarMode = false;
    /**
     * hintText and idFieldName go to the bottom sheet. resolveVirtualId switches both when it
     * falls back to aadhaarId, and the switch persists.
     */
    public String hintText = "Your Virtual ID";
    public String idFieldName = "virtualId";
    public String idInputName = "virtualId";
    /**
     * Input name that fillInputDelayed uses instead of idInputName when the current page is on the
     * second host it checks.
     */
    public String virtualNumberFieldName = "VirtualNumber";
    public boolean smsScanned = false;
    /**
     * Created and registered in onResume only when SMS permissions are held, and unregistered in
     * onPause.
     */
    public BroadcastReceiver smsReceiver;
    /**
     * Highest-priority source in resolveVirtualId. It is filled by the SMS receiver or by the
     * inbox scan.
     */
    public String foundVirtualId;

    @Override
    public void setFailureMessage(String message) {
        this.failureMessage = message;
    }

    @Override
    public void setIdFieldConfig(String aadhaarMode, String idInputName) {
        // Only the exact string "true" enables the mode, so "TRUE" disables it. The argument must
        // be non-null because equals is called on it.
        if(aadhaarMode.equals("true")) {
            this.aadhaarMode = true;
        } else {
            this.aadhaarMode = false;
        }
        this.idInputName = idInputName;
    }

    @Override
    public void startSigningIntent(String token, String channelId, String msg, String objectId, String requestType, String seedDocumentId) {
        // The result of the capture arrives later in onActivityResult, which reads txnId, objectId
        // and requestType through sendCompleteToWeb.
        this.txnId = token;
        this.objectId = objectId;
        this.requestType = requestType;
        if(requestType.equals("seed"))
            this.seedDocumentId = seedDocumentId;

        PackageManager packageManager = getApplicationContext().getPackageManager();
        // "PROD" is sent only when environment equals the PRODUCTION constant's string. Any other
        // value, including a different case, gives "PREPROD".
        String env = this.environment.equals(Constants.Environment2.PRODUCTION.toString()) ? "PROD" : "PREPROD";
        Intent  intent = new Intent();
        intent.setAction(captureAction);
        intent.putExtra("msg", msg);
        intent.putExtra("env", env);
        intent.putExtra("returnUrl", "com.torvenor.in.esign2sdk");
        try {
            startActivityForResult(intent, signRequestCode);
        } catch (ActivityNotFoundException e) {
            finishWithResult(Activity.RESULT_CANCELED, this.failureMessage);
        }
    }

    @Override
    public void handleRedirect(String redirectUrl, String target) {
        // Only "external" hands the URL to the system viewer. Every other target loads in the
        // secondary WebView, which also sets signing to true.
        if(target.equals("external")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
            startActivity(intent);
        } else {
            openWebView(redirectUrl);
        }
    }

    @Override
    public void onOtpReceived(String otp) {
        busy = false;
        // Whitespace is stripped, so "1234 5678" becomes "12345678". fillInputDelayed then writes
        // the value into the ID input, not the OTP input.
        otp = otp.replaceAll("\\s", "");
        fillInputDelayed(otp);
    }

    @Override
    public void onSheetDismissed() {
        busy = false;
    }

    @Override
    public void onVirtualIdRequested() {
        busy = false;
        // Opens the generation page from KycSettings in the secondary WebView, so back press and
        // the close button can dismiss it afterwards.
        openWebView(KycSettings.getUidaiVidGenerationUrl());
    }

    /**
     * The caller always receives DOCUMENT_ID and MESSAGE extras, whatever the result code.
     */
    public final void finishWithResult(int resultCode, final String message) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("DOCUMENT_ID", documentId);
        resultIntent.putExtra("MESSAGE", message);
        setResult(resultCode, resultIntent);
        finish();
    }

    /**
     * True only when the text parses as a JSON object: "{}" passes, while "[1]" or plain text
     * fails.
     */
    public final boolean isJsonObject(String jsonString) {
        try {
            new JSONObject(jsonString);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }



    /**
     * Waits 500 ms on a Handler for the calling thread's looper, then injects a script. The
     * function in the script runs at once; window.onload only receives its undefined return value.
     */
    public void fillInputDelayed(final String virtualId){
            // currentUrl is set in onPageFinished, so this relies on at least one page having
            // finished loading.
            if(currentUrl.startsWith("https://esignservice.cdac")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The value is spliced between double quotes in the script text exactly as
                        // given.
                        webView.loadUrl("javascript:window.onload = (function(){var inputElement = document.querySelector('input[name=\"" + virtualNumberFieldName + "\"]');" +
                                "if(inputElement){" +
                                "inputElement.value = \"" + virtualId + "\";" +
                                "}}) ();");
                    }
                }, 500);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:window.onload = (function(){var inputElement = document.querySelector('input[name=\"" + idInputName + "\"]');" +
                                "if(inputElement){" +
                                "inputElement.value = \"" + virtualId + "\";" +
                                "}}) ();");
                    }
                }, 500);
            }
    }

    /**
     * Runs without delay. On the second host it targets the input named OTP; everywhere else it
     * targets the input whose id is otpValue.
     */
    public void fillOtpField(String otp) {
        if(currentUrl.startsWith("https://esignservice.cdac")) {
            webView.loadUrl("javascript:window.onload = (function(){var inputElement = document.querySelector('input[name=\"OTP\"]');" +
                    "if(inputElement){" +
                    "inputElement.value = \"" + otp + "\";" +
                    "}}) ();");
        } else {
            webView.loadUrl("javascript:window.onload = (function(){var inputElement = document.querySelector('input[id=\"otpValue\"]');" +
                    "if(inputElement){" +
                    "inputElement.value = \"" + otp + "\";" +"}}) ();");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The signed response is forwarded to the page through sendCompleteToWeb rather
                // than returned to the caller.
                String result = data.getStringExtra("signedResponse");
                onSignedResponse(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finishWithResult(Activity.RESULT_CANCELED, this.failureMessage);
            }
        }
    }

    /**
     * Picks the first non-empty value in order: foundVirtualId, the VIRTUAL_ID extra, then
     * aadhaarId only in aadhaarMode. For example, with the first two empty, aadhaarId "1234" and
     * aadhaarMode true, it returns "1234" and switches the sheet labels.
     */
    public String resolveVirtualId() {
        String virtualId;
        if(this.foundVirtualId != null && !"".equals(this.foundVirtualId)) {
            virtualId = this.foundVirtualId;
        } else if(this.virtualId != null && !"".equals(this.virtualId)) {
            virtualId = this.virtualId;
        } else if(this.aadhaarId != null && !"".equals(this.aadhaarId) && this.aadhaarMode) {
            idFieldName = "aadhaarId";
            hintText = "Your Aadhaar ID";
            virtualId = this.aadhaarId;
        } else {
            virtualId = "";
        }
        return virtualId;
    }

    @Override
    public final void onBackPressed() {

        // signing is only set by openWebView, which also looks up the views that
        // hideSecondaryWebView needs.
        if(this.signing) {
            hideSecondaryWebView();
            return;
        }


        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this, R.style.TorvenorAlertDialogTheme)
                .setMessage("Are you sure you want to cancel Signing?")
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Do not Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends the flow with failureMessage. The other button only lets the
                        // dialog dismiss itself.
                        finishWithResult(Activity.RESULT_CANCELED, failureMessage);
                    }
                })
                .show();
        // getButton returns the buttons only after show(), which is why the styling follows
        // show().
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#3F51B5"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#3F51B5"));

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.TorvenorEsignSDKTheme);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.torvenor_activity_esign);

        // Must run before buildSigningUrl, which reads authMode and the other fields it fills. A
        // missing MODE or AUTH_MODE extra makes the later equals calls throw.
        readIntentExtras();

        String callUrl = this.buildSigningUrl(this.baseUrl, this.documentId, this.emailId, this.logo, this.signingMode, this.tokenId, this.additionalParams);;

        this.loadLayout = findViewById(R.id.load_layout);
        this.webView = findViewById(R.id.web_view);

        CookieManager cm = CookieManager.getInstance();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cm.setAcceptThirdPartyCookies(webView, true);
        } else {
            cm.setAcceptCookie(true);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        // Together with setSaveFormData(false), this keeps previously typed form values from being
        // offered again.
        this.webView.clearFormData();


        // Exposes the @JavascriptInterface methods of this activity (onGetImei, sendEvent,
        // sendFailureEvent) to the page as window.androidListener.
        webView.addJavascriptInterface(this, "androidListener");

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // The fingerprint bridge exists only in FP mode, so startSigningIntent and
        // setFailureMessage calls can only arrive in that mode.
        if (this.signingMode.equals(Constants.SigningMode.FP.toString())) {
            this.fingerprintBridge = new FingerprintBridge(this);
            this.fingerprintBridge.setEsignCallback(this);
            webView.addJavascriptInterface(this.fingerprintBridge, "androidEsignListener");
        }

        this.stateChangeBridge = new StateChangeBridge(this);
        this.stateChangeBridge.setStateChangeListener(this);
        webView.addJavascriptInterface(this.stateChangeBridge, "androidStateChangeListener");

        this.redirectionBridge = new RedirectionBridge(this);
        this.redirectionBridge.setRedirectionListener(this);
        webView.addJavascriptInterface(this.redirectionBridge, "androidRedirectionListener");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Records the URL that the fill methods and the SMS receiver compare against host
                // prefixes.
                currentUrl = url;
                loadLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // The OTP sheet or SMS prompt is offered only when a page finishes on one of these
                // two hosts.
                if(url.startsWith("https://esign.esign-nsdl") || url.startsWith("https://esignservice.cdac")) {
                    maybePromptSmsAccess();
                }
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with this prefix go to an external app and are not loaded here. Returning
                // false lets every other URL load in this WebView.
                if (url.startsWith("https://www.quillo.example")) {
                    Context context = view.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }

        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks HTTP subresources on HTTPS pages from API 21 on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        webView.loadUrl(callUrl);

        closeButton = findViewById(R.id.close_button);
        // The null check is needed because both views are looked up only in openWebView.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(secondaryWebView != null && secondaryWebViewLayout != null) {
                    secondaryWebView.setVisibility(View.GONE);
                    secondaryWebViewLayout.setVisibility(View.GONE);
                    signing = false;
                }
            }
        });

        if(this.authMode.equals(Constants.AuthMode.IMEI.toString())) {
        }

    }

    @JavascriptInterface
    public void onGetImei() {
        if(this.authMode.equals(Constants.AuthMode.IMEI.toString())) {
            this.loginWithImei();
        }
    }

    /**
     * With a known ID it opens the sheet directly. With no ID, outside aadhaarMode and with SMS
     * permissions held, it asks before scanning the inbox. In every other case it does nothing.
     */
    public void maybePromptSmsAccess() {
        String virtualId = resolveVirtualId();
        if(!busy && (virtualId != null) && !"".equals(virtualId)) {
            showOtpSheet(virtualId);
        } else if (!busy && ((virtualId == null) || "".equals(virtualId)) && !aadhaarMode && hasSmsPermissions()) {
            // Set before the dialog opens, so another page load cannot stack a second prompt while
            // this one is showing.
            busy = true;
            new AlertDialog.Builder(this, R.style.TorvenorAlertDialogTheme).setMessage("Allow Quillo to search your SMS history to find your last generated Virtual ID?").setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String virtualId = readVirtualIdFromSms();
                    // readVirtualIdFromSms returns "" when nothing matches, so the sheet then
                    // opens empty and busy stays true until a sheet callback clears it.
                    showOtpSheet(virtualId);
                    dialog.dismiss();
                }
            }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    busy =false;
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Spaces are removed from the ID, so "1234 5678 9012 3456" reaches the sheet as
     * "1234567890123456". busy stays true until the listener reports OTP, dismissal or a
     * generation request.
     */
    public void showOtpSheet(String virtualId) {
        busy = true;
        TorvenorBottomSheetDialogFragment dialog =
                TorvenorBottomSheetDialogFragment.newInstance(virtualId.replaceAll("\\s", "").trim(), hintText, idFieldName);
        dialog.setOtpSheetListener(this);
        if(!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        }
    }

    /**
     * Only safe after openWebView has run, because both view fields stay null until then.
     */
    public void hideSecondaryWebView() {
        secondaryWebView.setVisibility(View.GONE);
        secondaryWebViewLayout.setVisibility(View.GONE);
        signing = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(hasSmsPermissions()) {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            this.smsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle bundle = intent.getExtras();
                    SmsMessage[] msgs = null;

                    if (bundle != null) {
                        try {
                            // A missing "pdus" entry or a bad PDU throws; the catch at the end
                            // swallows it and the broadcast is ignored.
                            Object[] pdus = (Object[]) bundle.get("pdus");
                            msgs = new SmsMessage[pdus.length];

                            // Each message part is checked in turn, and the first useful match
                            // returns, so later parts of the same broadcast are not examined.
                            for (int i = 0; i < msgs.length; i++) {
                                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                                String originatingAddress = msgs[i].getDisplayOriginatingAddress();
                                String messageBody = msgs[i].getDisplayMessageBody();
                                Pattern vidPattern1 = Pattern.compile(".*eTORVENOR$");
                                Matcher m1 = vidPattern1.matcher(originatingAddress);
                                if(m1.find()) {
                                    // Takes the first six consecutive digits anywhere in the body.
                                    // In "ref 12345678" it yields "123456".
                                    Pattern pattern = Pattern.compile("[0-9]{6}");
                                    Matcher matcher = pattern.matcher(messageBody);
                                    if (matcher.find()) {
                                        // Messages from the first sender suffix fill the
                                        // security-code input rather than the OTP input.
                                        fillSecurityCode(matcher.group());
                                        return;
                                    }
                                } else if(Pattern.compile(".*-ADHAAR$").matcher(originatingAddress).find()) {
                                    if(messageBody.contains("Virtual ID")) {
                                        // Accepts sixteen digits in four groups of four, each
                                        // optionally followed by one space. "1234 5678 9012 3456"
                                        // and "1234567890123456" both match; two spaces between
                                        // groups do not.
                                        Pattern pattern = Pattern.compile("[0-9]{4} {0,1}[0-9]{4} {0,1}[0-9]{4} {0,1}[0-9]{4}");
                                        Matcher matcher = pattern.matcher(messageBody);
                                        if (matcher.find()) {
                                            foundVirtualId = matcher.group();
                                            // A newly found ID closes any open secondary page,
                                            // such as the generation page, so the signing page is
                                            // visible again.
                                            if(signing) {
                                                hideSecondaryWebView();
                                            }
                                            // The ID is always stored in foundVirtualId, but the
                                            // sheet opens only on the two signing hosts.
                                            if(!currentUrl.startsWith("https://esign.esign-nsdl") && !currentUrl.startsWith("https://esignservice.cdac")) {
                                                return;
                                            }
                                            showOtpSheet(matcher.group());
                                            return;
                                        }
                                    } else if(!signing) {
                                        Pattern pattern = Pattern.compile("[0-9]{6}");
                                        Matcher matcher = pattern.matcher(messageBody);
                                        if (matcher.find()) {
                                            fillOtpField(matcher.group());
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            };

            registerReceiver(this.smsReceiver, filter);
        }
    }



    @Override
    public void onPause() {
        super.onPause();

        try {
            if (this.smsReceiver != null) {
                unregisterReceiver(this.smsReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The views are looked up on every call. The setup is posted to the view's queue so it runs on
     * the UI thread even when called from a bridge thread.
     */
    public void openWebView(String url) {
        this.secondaryWebViewLayout = findViewById(R.id.web_view2_layout);
        this.secondaryWebView = findViewById(R.id.web_view_2);

        this.secondaryWebView.post(new Runnable() {
            @Override
            public void run() {
                WebSettings secondaryWebSettings = secondaryWebView.getSettings();
                secondaryWebSettings.setLoadWithOverviewMode(false);
                // Only the second call takes effect, so overview mode ends up enabled.
                secondaryWebSettings.setLoadWithOverviewMode(true);
                secondaryWebSettings.setUseWideViewPort(true);
                secondaryWebSettings.setBuiltInZoomControls(true);
                secondaryWebSettings.setDisplayZoomControls(false);
                secondaryWebView.clearFormData();
                // The cache and form data are cleared each time, so every redirect opens without
                // data left by the previous one.
                secondaryWebView.clearCache(true);
                // A scale of 0 leaves the initial zoom to the WebView's default behaviour.
                secondaryWebView.setInitialScale(0);
                secondaryWebView.loadUrl(url);
                secondaryWebView.setVisibility(View.VISIBLE);
                secondaryWebViewLayout.setVisibility(View.VISIBLE);
                // Set only after the view is visible, so back press and the SMS receiver treat the
                // secondary page as open from then on.
                signing = true;
            }
        });
    }

    /**
     * Produces base + route + /documentId/txnId/emailId + query. For example, with base B,
     * documentId D1 and email e, it gives B/#/gateway/login/D1/<txnId>/e?redirect_url=... plus any
     * other arguments.
     */
    public String buildSigningUrl(String baseUrl, String documentId, String emailId, String logo, String signingMode, String tokenId, Map<String, String> additionalParams) {
        // The transaction id is the string form of a random double in [0, 1), such as "0.5".
        this.txnId = new Double(Math.random()).toString();
        HashMap<String, String> argumentsMap = new HashMap<String, String>();

        StringBuilder callUrl = new StringBuilder(baseUrl);
        // The mandate route is chosen only for ids starting with "ENA", ending with "AP", and with
        // no token; all others use the login route.
        if(documentId.startsWith("ENA") && documentId.endsWith("AP") && tokenId == null) {
            callUrl.append("/#/enach-mandate-direct");
        } else {
            callUrl.append("/#/gateway/login");
        }
        callUrl.append("/").append(documentId).append("/").append(this.txnId).append("/").append(emailId);

        if (!"".equals(logo) && logo != null) {
            argumentsMap.put("logo", logo);
        }

        if (signingMode.equals(Constants.SigningMode.FP.toString())) {
           argumentsMap.put("method", "biometric");
        }

        if (!"".equals(tokenId) && tokenId != null) {
            argumentsMap.put("token_id", tokenId);
        }

        if(this.authMode.equals(Constants.AuthMode.IMEI.toString())) {
            argumentsMap.put("IMEILogin", "true");
        }

        if((additionalParams != null) && (additionalParams.size() > 0)) {
            for (Map.Entry<String, String> entry : additionalParams.entrySet()) {
                if (!entry.getKey().startsWith("dg_")) {
                    argumentsMap.put(entry.getKey(), entry.getValue());
                } else {
                    // "dg_lang" becomes "lang". A stripped key can overwrite an argument already
                    // set with the same name.
                    argumentsMap.put(entry.getKey().substring(3), entry.getValue());
                }
            }
        }

        // Always added, so the map is never empty and a "?" always starts the query.
        argumentsMap.put("redirect_url", "https://redirect.quillo.example");

        // HashMap iteration order is unspecified, so argument order can vary. Keys and values are
        // appended without URL encoding.
        if(!argumentsMap.isEmpty()) {
            int i = 0;
            for (Map.Entry<String, String> entry : argumentsMap.entrySet()) {
                if (i == 0) {
                    callUrl.append("?");
                } else {
                    callUrl.append("&");
                }
                callUrl.append(entry.getKey()).append("=").append(entry.getValue());
                i++;
            }
        }

        return callUrl.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1100) {
            // Check whether permission is granted or not.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.loginWithImei();
            } else {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:onImeiLoginFailed()");
                    }
                });
            }
        }
    }

    /**
     * Fires an asynchronous permission request when the permission is missing, but always returns
     * true. The check in loginWithImei decides whether to continue now or wait for
     * onRequestPermissionsResult.
     */
    public final boolean ensurePhonePermission() {
        for(String permission: this.phonePermissions) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, this.phonePermissions, 1100);
            }
        }
        return true;
    }

    public void loginWithImei() {
        if(!this.ensurePhonePermission()) {
            return;
        }
        String imei;
        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without the permission yet, nothing happens here; the login resumes from
        // onRequestPermissionsResult after a grant.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if(mngr != null) {
                try {
                    // A SecurityException from getDeviceId is reported to the page as
                    // onImeiLoginFailed instead of ending the activity.
                    imei = mngr.getDeviceId();
                } catch (SecurityException e) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:onImeiLoginFailed()");
                        }
                    });
                    return;
                }
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the main looper because WebView calls must run on the UI
                        // thread, while this method can run on the bridge thread.
                        webView.loadUrl("javascript:loginUsingIMEIByAndroid(\"" + imei + "\")");
                    }
                });

            }
        }
    }

    public void onSignedResponse(String result) {
        this.sendCompleteToWeb(result);
    }

    /**
     * Builds the completion payload for the page: seed requests report seedDocumentId and seeding
     * true, and method is always "FP".
     */
    public void sendCompleteToWeb(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(this.requestType.equals("seed")) {
                jsonObject.put("documentId", this.seedDocumentId);
            } else {
                jsonObject.put("documentId", this.documentId);
            }
            jsonObject.put("msg", msg);
            jsonObject.put("identifier", this.emailId);
            jsonObject.put("obj", this.objectId);
            jsonObject.put("txnId", this.txnId);
            if(this.requestType.equals("seed")) {
                jsonObject.put("seeding", true);
            } else {
                jsonObject.put("seeding", false);
            }
            jsonObject.put("method", "FP");
        } catch (JSONException err) {

        }

        String toSend = jsonObject.toString();
        // The JSON text is passed as an object literal argument to the page function
        // androidEsignComplete.
        this.webView.evaluateJavascript("javascript: androidEsignComplete(" + toSend + ")", null);
    }

    public void readIntentExtras() {
        // getExtras must return a bundle. The required keys are read directly, while the optional
        // ones are read only when present.
        Bundle b = getIntent().getExtras();
        this.baseUrl = b.getString("BASE_URL");
        this.emailId = b.getString("EMAIL_ID");
        documentId = b.getString("DOCUMENT_ID");
        logo = b.getString("LOGO");
        signingMode = b.getString("MODE");
        environment = b.getString("ENV");
        authMode = b.getString("AUTH_MODE");
        if(b.containsKey("AADHAAR_ID"))
            aadhaarId = b.getString("AADHAAR_ID");
        if(b.containsKey("VIRTUAL_ID"))
            virtualId = b.getString("VIRTUAL_ID");
        if(b.containsKey("token_Id"))
            tokenId = b.getString("token_Id");
        if(b.containsKey("additional_params"))
            additionalParams = (HashMap) b.getSerializable("additional_params");

    }

    @JavascriptInterface
    public void sendEvent(String eventMsg, String torvenorId, String data) throws ClassNotFoundException, NoSuchMethodException {
        boolean isJson = isJsonObject(data);
        if(isJson) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject resultJson = new JSONObject();
                resultJson.put("id", torvenorId);
                resultJson.put("txn_id", this.txnId);
                resultJson.put("message", "Success");
                if(jsonObject.has("npci_txn_id")) {
                    resultJson.put("npci_txn_id", jsonObject.getString("npci_txn_id"));
                }
                finishWithResult(Activity.RESULT_FIRST_USER, resultJson.toString());
            } catch (JSONException e) {

                // If building the result fails, the raw data is returned as the message.
                finishWithResult(Activity.RESULT_FIRST_USER, data);
            }
        } else {
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("id", torvenorId);
                resultJson.put("txn_id", this.txnId);
                resultJson.put("message", data);
                finishWithResult(Activity.RESULT_FIRST_USER, resultJson.toString());
            } catch (JSONException e) {
                finishWithResult(Activity.RESULT_FIRST_USER, data);
            }
        }

    }



    @JavascriptInterface
    public void sendFailureEvent(String errorMsg, String torvenorId, String data, String errorCode) {
        // The page chooses the result code: "0" gives RESULT_CANCELED and "-1" gives RESULT_OK.
        // Non-numeric text throws NumberFormatException.
        finishWithResult(Integer.valueOf(errorCode), data);
    }

    public void fillSecurityCode(String code) {
        // After setting the value, this triggers AngularJS's input handler through angular.element
        // so the page's model picks up the code; the page must have angular defined.
        webView.loadUrl("javascript:window.onload = (function(){var inputElement = document.querySelector('input[name=\"securitycode\"]');" +
                "if(inputElement){" +
                "inputElement.value = \"" + code + "\";" +
                " var el2 = angular.element(inputElement);" +
                " el2.triggerHandler('input'); " +
                "}}) ();");
    }

    /**
     * Returns false as soon as any SMS permission is missing, so both must be granted for true.
     */
    public boolean hasSmsPermissions() {
        for(String permission: this.smsPermissions) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public String readVirtualIdFromSms() {

        // Create Inbox box URI
        Uri inboxURI = Telephony.Sms.Inbox.CONTENT_URI;
        String[] reqCols = new String[] { "address", "date", "body", "thread_id" };
        // Get Content Resolver object, which will deal with Content Provider
        ContentResolver cr = getContentResolver();
        // Fetch Inbox SMS Message from Built-in Content Provider
        Cursor c = cr.query(inboxURI, reqCols, null, null, "date DESC");

        int adrIdx = c.getColumnIndex("address");
        int msgIdx = c.getColumnIndex("body");
        if(c.moveToNext()) {
            do {
                String phoneNumber = c.getString(adrIdx);
                // This sender check needs only the suffix letters at the end, which is broader
                // than the receiver's check that also requires a hyphen.
                Pattern p = Pattern.compile(".*ADHAAR$");
                if (p.matcher(phoneNumber).find()) {
                    String messageBody = c.getString(msgIdx);
                    if(messageBody.contains("Virtual ID")) {
                        Pattern pattern = Pattern.compile("[0-9]{4} {0,1}[0-9]{4} {0,1}[0-9]{4} {0,1}[0-9]{4}");
                        Matcher matcher = pattern.matcher(messageBody);
                        if (matcher.find()) {
                            // Stored so later resolveVirtualId calls reuse this ID without
                            // scanning again.
                            this.foundVirtualId = matcher.group();
                            c.close();
                            return this.foundVirtualId;
                        }
                    }
                }
            } while(c.moveToNext());

            // No toast is shown if an ID was already found earlier, even though this scan found
            // nothing and returns "".
            if(this.foundVirtualId == null || "".equals(this.foundVirtualId)) {
                Toast.makeText(this, "Virtual ID not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Virtual ID not found", Toast.LENGTH_SHORT).show();
        }
        c.close();
        return "";
    }

}
