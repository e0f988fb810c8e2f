/*
 * Runs a KYC flow in one of two modes picked by the "session_type" extra. A native session opens
 * an external web fragment that produces an offline zip, then posts it as JSON through
 * AnalysisClient. Any other session loads a gateway page in a WebView that calls back into this
 * activity as "androidKycListener": setCurrentState reports screen changes and startNativeCamera
 * starts native selfie, document or video capture. Captured files return to the page through the
 * WebView's pending file-chooser callback, which is triggered by clicking page file inputs with
 * injected JavaScript. A set of shared flags (chooserDismissable, the front/back pending flags,
 * resumed/postResumed) orders these steps, and every exit goes through finishWithResult or
 * finishWithError.
 */
package in.torvenor.sdk.kyc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.camera.in.mycamera.mlkit.video.TorvenorVideoFragment;
import com.camera.in.mycamera.mlkit.video.TorvenorVideoPreviewFragment;

import androidx.camera.core.VideoCapture;

import in.torvenor.sdk.kyc.mlkit.TorvenorMLCameraFragment;
import in.torvenor.sdk.kyc.nativeflow.TorvenorCameraFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import util.AuthUtil;

import settings.KycSettings;
import wo0.CameraRequest;
import wo0.KycState;

import api.AnalysisClient;

/**
 * Implements the listener interface of each fragment it hosts, so the external web, ML camera,
 * video, video preview and document camera fragments all report straight back to this activity.
 */
@SuppressWarnings("SpellCheckingInspection")
public class TorvenorMainActivity extends AppCompatActivity implements TorvenorExternalWebViewFragment2.KycListener, AnalysisClient.AnalysisListener, TorvenorMLCameraFragment.CaptureListener, TorvenorVideoFragment.Listener, TorvenorVideoPreviewFragment.VideoPreviewListener, TorvenorCameraFragment.CaptureListener {
    public WebView webView;
    public String environment;
    public String baseUrl;
    public String documentId;
    public String customerIdentifier;
    public String sessionType;

    public String clientId;
    public String clientSecret;

    public String referenceId;
    public String uniqueRequestId;

    public String logoUrl = "";
    public String tokenId;
    public HashMap<String, String> additionalData;

    /**
     * Pending WebView chooser callback. Each path that answers it also sets it to null, and
     * onActivityResult returns early while it is null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Answered in onActivityResult for request code 5001, which is still gated by filePathCallback
     * being non-null.
     */
    public ValueCallback<Uri> singleFileCallback;

    /**
     * Mirrors setLoadingState. While true, the back button does nothing at all. While false, back
     * opens the cancel dialog. onKycError clears it before finishing.
     */
    public boolean canExit;
    /**
     * When true, dismissing the storage/camera dialog answers the pending chooser with an empty
     * array. Both dialog buttons set it to false, because the dialog is also dismissed after a
     * button tap and that must not cancel the pick in progress.
     */
    public boolean chooserDismissable = true;
    /**
     * True from onCreate until onDestroy. It stops showLocationDialog from building a dialog on a
     * destroyed activity.
     */
    public boolean alive;
    /**
     * Set in onPostResume and cleared in onPause. showExternalWebFragment defers its fragment
     * transaction while this is false.
     */
    public boolean resumed;
    /**
     * Raw message last passed to setCurrentState, returned to the caller as "last_state".
     */
    public String currentState;
    /**
     * Set when an external link was requested while the activity was not resumed. onPostResume
     * replays it.
     */
    public boolean externalLinkPending;
    /**
     * Same lifecycle as resumed. showVideoFragment defers the video fragment and sets videoPending
     * while this is false.
     */
    public boolean postResumed;
    public boolean videoPending;

    /**
     * Set once the page reports the video_kyc screen. From then on, onPause may pause and reload
     * the WebView.
     */
    public boolean videoKycActive;
    /**
     * Set while the document camera fragment is shown. It keeps onPause from reloading the page
     * under it, and onResume clears it.
     */
    public boolean cameraShowing = false;

    /**
     * Set while a storage or offline-file pick is in progress, so onPause does not reload the page
     * during that pick.
     */
    public boolean offlineUpload = false;

    public boolean nativeCameraActive = false;

    /**
     * Zip handed over by onFileReady. It is shared with the page via FileProvider and deleted on
     * success or after a download finishes.
     */
    public File downloadedFile;
    /**
     * Becomes true only after initWebView has loaded the gateway URL. onResume uses it to choose
     * between resuming the WebView and building it for the first time.
     */
    public boolean webReady = false;
    public boolean externalViewOpen = false;
    /**
     * Defaults used when an upload cannot be built or a download ends with an empty status.
     * onSessionFailure replaces them.
     */
    public int errorCode = 1002;
    public String errorMessage = "Failure occurred";

    public TorvenorMLCameraFragment mlCameraFragment = null;
    /**
     * Latest request parsed by startNativeCamera, whatever its type.
     */
    public CameraRequest cameraRequest = null;
    /**
     * Updated only for selfie, image and video requests. An "otp" request changes cameraRequest
     * but leaves this pointing at the earlier video request.
     */
    public CameraRequest currentRequest = null;
    public Activity hostActivity;
    /**
     * Every capture file recorded by handleChosenUris. finishWithResult deletes them all.
     */
    public ArrayList<File> savedFiles = new ArrayList<>();
    public Uri selfieUri = null;
    public Uri frontUri = null;
    public Uri backUri = null;
    /**
     * True while a captured back image waits for the page's back input. The image branch of
     * onShowFileChooser hands over backUri instead of opening a chooser.
     */
    public boolean backImagePending = false;
    /**
     * Set by a single-side image request, so handleChosenUris delivers the next front capture on
     * the first branch.
     */
    public boolean frontImagePending = false;
    /**
     * FRONT_BACK mode only. After the front image arrives from storage (request 5000),
     * onActivityResult clicks the back input and clears this flag.
     */
    public boolean expectingBackImage = false;
    /**
     * Tells showCameraFragment and handleChosenUris that the next capture is the back side and
     * should go straight to the pending callback.
     */
    public boolean awaitingBack = false;
    public boolean frontBackMode = false;

    // INSTRUCTION SCREEN PERMISSIONS
    public String[] mlPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    // FILE UPLOAD PERMISSIONS
    public String[] fileChooserPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // NATIVE CAMERA PERMISSIONS
    public String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public TorvenorVideoFragment videoFragment = null;
    public TorvenorVideoPreviewFragment videoPreviewFragment = null;
    public TorvenorCameraFragment cameraFragment = null;
    /**
     * Recorded video. finishWithResult and onRetakeClicked delete it; onError2 only forgets it.
     */
    public Uri videoUri = null;
    /**
     * Parsed from the latest setCurrentState message. Only readIntentExtras creates it before any
     * state arrives, which is why finishWithResult checks it for null.
     */
    public KycState kycState;
    /**
     * "file:" plus the absolute path, set by createImageFile as a side effect.
     */
    public String photoUri;
    public Uri capturedUri;

    public TorvenorExternalWebViewFragment2 externalWebFragment;


    // State carried (mostly) from cameraRequest object
    public String workflowId;
    /**
     * Fields here are copied from the request in startNativeCamera and passed to the fragment
     * factories. The fragments are built only while their field is null, so new values take effect
     * only after the old fragment is removed.
     */
    public String videoStep;
    public ArrayList<String> documentOptions;
    public String videoTitle;
    public String videoMessage;
    public String cameraToken;
    public String cameraExtra;
    public String imageTemplate;
    public String imageSide;
    public int videoLimit;
    public String videoConfig;
    public String videoTag;
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is locked to whatever the device had at launch, so a later rotation does
        // not recreate the activity mid-flow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torvenor_main);
        setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        alive = true;
        hostActivity = this;

        // Ends with 1004 before any extra is read, so without network neither mode starts.
        if (!AuthUtil.isNetworkAvailable(this)) {
            finishWithResult(1004, getString(R.string.network_error));
            return;
        }

        // This extra must be present. Any value other than native_session takes the WebView path,
        // but onResume rebuilds the WebView only for the exact value workflow_session.
        sessionType = getIntent().getStringExtra("session_type");

        if (sessionType.equals("native_session")) {
            startNativeSession();

        } else {
            initWorkflowSession();

        }
    }

    @Override
    public void onDestroy() {
        alive = false;
        super.onDestroy();
    }

    @Override
    public void onFileReady(File file, String password, String encodedFile) {
        downloadedFile = file;
        if (sessionType.equals("native_session")) {
            String authHeader = buildBasicAuthHeader(clientId, clientSecret);

            uploadAadhaarOfflineZip(encodedFile, authHeader, referenceId, uniqueRequestId, password);
        } else {
            // Posted so the WebView is touched on its own thread whatever thread this callback
            // came in on.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:(function(){document.getElementById('offline-kyc-file-input').click();})();");
                }
            });

            // Runs 500 ms after the file click. triggerHandler('input') makes AngularJS read the
            // value set from script into the offlineKyc.password model.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The password is quoted as a JS string literal so it cannot break out of the script
                    webView.loadUrl("javascript:window.onload = (function(){var inputElement = document.querySelector('input[ng-model=\"offlineKyc.password\"]');if(inputElement){inputElement.value = " + JSONObject.quote(password) + ";var el2 = angular.element(inputElement); el2.triggerHandler('input'); }}) ();");
                }
            }, 500);
        }
    }

    @Override
    public void onRequestFailed(String kycResponse, int statusCode, String rawResponse) {

    }

    @Override
    public void onDownloadFinished(String message) {
        // Hands off to the main thread, since finishing and fragment work must happen there.
        new Handler(Looper.getMainLooper()).post(() -> finishAfterDownloadFromUi(message));
    }

    @Override
    public void onKycError(int resultCode, String message) {
        canExit = false;
        finishWithResult(resultCode, message);
    }

    /**
     * Builds the result Intent from documentId, message, last state and, when known, screen name
     * and step. It then removes the external web fragment, deletes the recorded video and all
     * saved captures, and finishes. commitAllowingStateLoss lets this run even after the state has
     * been saved.
     */
    public final void finishWithResult(int resultCode, String message) {
        externalLinkPending = false;
        videoPending = false;
        Intent result = new Intent();
        result.putExtra("document_id", documentId);
        result.putExtra("message", message);
        result.putExtra("last_state", currentState);

        if (kycState != null) {
            result.putExtra("screen_name", kycState.getScreenName());
        }
        this.externalViewOpen = false;
        if (kycState != null && kycState.getStep() != null) {
            result.putExtra("step", kycState.getStep());
        }

        if (externalWebFragment != null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(externalWebFragment);
            transaction.commitAllowingStateLoss();

            externalWebFragment = null;
        }

        // videoUri is null when nothing was recorded. The resulting exception is swallowed so the
        // rest of the cleanup still runs.
        try {
            TorvenorAnalytics.deleteFile(this, new File(videoUri.getPath()));
        } catch (Exception e) {
        }

        if (savedFiles.size() > 0) {
            TorvenorAnalytics.deleteFiles(this, savedFiles);
        }

        setResult(resultCode, result);
        finish();
    }

    /**
     * Settings and clients must be in place before the URL loads. webReady is set last, so
     * onResume does not build the WebView a second time.
     */
    public final void initWebView() {
        webView = findViewById(R.id.torvenor_web_view);
        configureWebView();
        configureWebChromeClient();
        loadGatewayUrl();
        webReady = true;
    }

    /**
     * Joins id and secret with a colon, encodes the UTF-8 bytes as URL-safe Base64 without line
     * breaks, and prefixes "Bearer ". Example: "ab" and "cd" give "ab:cd", which becomes "Bearer
     * YWI6Y2Q=". Any exception yields an empty string.
     */
    public final String buildBasicAuthHeader(String clientId, String clientSecret) {
        try {
            String rawAuthParams = clientId + ":" + clientSecret;

            return "Bearer " + Base64.encodeToString(rawAuthParams.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The JSON body always carries file, source "zip" and password. reference_id and
     * unique_request_id are added only when non-null and non-empty, and additionalData is nested
     * under "other". The POST goes to baseUrl plus the offline path, with AnalysisClient reporting
     * to this activity as its listener.
     */
    public final void uploadAadhaarOfflineZip(String encodedZipFile, String authHeader, String referenceId, String uniqueRequestId, String zipPassword) {
        JSONObject body = new JSONObject();

        try {
            body.put("file", encodedZipFile);
            body.put("source", "zip");
            body.put("password", zipPassword);

            if (referenceId != null && !"".equals(referenceId)) {
                body.put("reference_id", referenceId);
            }

            if (uniqueRequestId != null && !"".equals(uniqueRequestId)) {
                body.put("unique_request_id", uniqueRequestId);
            }

            if (additionalData != null) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> entry : additionalData.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                body.put("other", jsonObject);
            }
            RequestBody okBody = RequestBody.create(String.valueOf(body), MediaType.get("application/json; charset=utf-8"));

            Request request = new Request.Builder().url(baseUrl + "/v3/client/public/kyc/aadhaar/raw/offline").addHeader("Connection", "keep-alive").addHeader("Content-Type", "application/json").addHeader("Authorization", authHeader).post(okBody).build();

            AnalysisClient analysisClient = new AnalysisClient(this);

            analysisClient.execute(request);
        } catch (Exception ex) {
            String exceptionMessage = ex.getLocalizedMessage();
            // A failure while building the request ends the activity on the main thread with the
            // stored default code and message, 1002 and "Failure occurred" unless onSessionFailure
            // changed them.
            new Handler(Looper.getMainLooper()).post(() -> finishWithError(errorCode, errorMessage));
        }
    }

    @Override
    public void onResponse(int requestCode, String kycResponse, String method) {

    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onRequestError(String url, int requestCode, String method) {

    }

    @Override
    public void onBitmapCaptured(Bitmap file) {

    }

    @Override
    public void onRequestCompleted(String url, int requestCode, String method) {

    }

    @Override
    public void onMessage(String url) {

    }

    @Override
    public void onImagesCaptured(Uri primaryUri, Uri secondaryUri) {

    }

    @Override
    public void onStreamReady(InputStream file) {

    }

    @Override
    public void onCropComplete(Uri front, Uri back, Uri selfie) {

        removeCameraFragment();

        handleChosenUris(front, back, selfie);
    }

    /**
     * Calls the page's getLocationFromAndroid after 500 ms with four quoted strings; isUserAction
     * arrives as 'true' or 'false'. An empty string is always returned.
     */
    public final String sendLocationToWeb(String latitude, String longitude, String accuracy, boolean isUserAction) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getLocationFromAndroid('" + latitude + "','" + longitude + "', '" + accuracy + "' ,'" + isUserAction + "')");
            }
        }, 500);

        return "";
    }


    /**
     * Sends the user to location settings with request code 109. onActivityResult retries the
     * location fetch from there.
     */
    public void showLocationDialog() {
        if (alive) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TorvenorAlertDialogTheme);

            builder.setMessage("Enable location access and reload to proceed with video KYC").setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 109);
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled return from location settings (109) re-fetches the location after 500 ms,
        // this time marked as a user action. This check runs before the filePathCallback gate, so
        // it is not blocked by it.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 109 && resultCode == RESULT_CANCELED) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchLocation(true);
                }
            }, 500);

        }

        // Every chooser request code below, 5001 included, needs filePathCallback set.
        if (filePathCallback == null) return;

        // Null when the pick was cancelled or returned no data.
        Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;

        // 5000 is the storage picker started by openFileChooser.
        if (requestCode == 5000) {
            if (result != null) {
                filePathCallback.onReceiveValue(new Uri[]{result});
                filePathCallback = null;
                chooserDismissable = true;
                offlineUpload = false;
                // In FRONT_BACK mode, after the front image comes from storage, the back input is
                // clicked, and awaitingBack makes the next camera capture count as the back side.
                if (expectingBackImage) {
                    clickWebFileInput("kyc-image-file-input-back");
                    expectingBackImage = false;
                    awaitingBack = true;
                    frontBackMode = false;
                }
            } else {
                // An empty array tells the page the pick was cancelled while still answering the
                // callback.
                filePathCallback.onReceiveValue(new Uri[0]);
                filePathCallback = null;
                chooserDismissable = true;
                offlineUpload = false;
            }
        } else if (requestCode == 5001) {
            singleFileCallback.onReceiveValue(result);
            singleFileCallback = null;
            chooserDismissable = true;
        } else if (requestCode == 4000) {
            if (resultCode == RESULT_OK) {
                try {
                    long imgBytes = new File(photoUri.substring(photoUri.indexOf("://") + 1, photoUri.length())).length();

                    long imgSize = (imgBytes / 1024) / 1024;


                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(capturedUri));

                    // Asks for half the width and height, so a 4000x3000 capture is requested at
                    // 2000x1500 before JPEG compression at quality 80.
                    bitmap = TorvenorImageUtils.scale(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, TorvenorImageUtils.ScaleMode.FIT);

                    File file = TorvenorMainActivity.this.createImageFile();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    byte[] bytes = byteArrayOutputStream.toByteArray();

                    FileOutputStream outputStream = null;

                    outputStream = new FileOutputStream(file);
                    outputStream.write(bytes);
                    outputStream.flush();
                    outputStream.close();

                    Uri uri = Uri.fromFile(file);

                    filePathCallback.onReceiveValue(new Uri[]{uri});
                    filePathCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                // On cancel the temporary photo file is removed and the page receives an empty
                // selection.
                File photoFile = new File(photoUri);
                if (photoFile.exists()) {
                    photoFile.delete();
                }
                filePathCallback.onReceiveValue(new Uri[0]);
                filePathCallback = null;
            }
            chooserDismissable = true;
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes the activity directly. It either opens the
        // cancel dialog or, while loading, does nothing.
        if (!canExit) {
            showCancelDialog();
        }
    }

    public final void readIntentExtras() {
        // Reads the workflow-session extras. kycState is created here so screen-name checks have
        // an object before the page reports its first state.
        this.documentId = getIntent().getStringExtra("document_id");
        this.customerIdentifier = getIntent().getStringExtra("customer_identifier");
        this.environment = getIntent().getStringExtra("environment");
        this.baseUrl = getIntent().getStringExtra("base_url");

        if (getIntent().hasExtra("logo")) {
            this.logoUrl = getIntent().getStringExtra("logo");
        }

        if (getIntent().hasExtra("token_id")) {
            this.tokenId = getIntent().getStringExtra("token_id");
        }

        if (getIntent().hasExtra("additional_data")) {
            // The extra must be a HashMap of String to String; the cast is unchecked.
            this.additionalData = (HashMap<String, String>) getIntent().getSerializableExtra("additional_data");
        }

        kycState = new KycState();
    }

    public final void initWorkflowSession() {
        readIntentExtras();
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        // History, form data and cache are cleared so each session starts from a fresh page load.
        webView.clearFormData();
        webView.clearHistory();
        webView.clearCache(true);

        // This plain client is replaced right after, when initWebView calls
        // configureWebChromeClient.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // The older error callback ends the session with 404 for any load error it receives.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                finishWithResult(404, "Webpage could not be loaded.");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            @SuppressLint("NewApi")
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This newer callback ends the session only when the main document fails, so a
                // failed sub-resource does not close the activity.
                if (request.isForMainFrame()) {
                    finishWithResult(404, "Webpage could not be loaded.");
                }
            }
        });

        // Exposes this activity to page scripts. Only the @JavascriptInterface methods can be
        // called, and they run off the main thread, which is why several of them post to the main
        // looper.
        webView.addJavascriptInterface(this, "androidKycListener");

        WebView.setWebContentsDebuggingEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTP sub-resources are never loaded into an HTTPS page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public final void configureWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true keeps the callback here, so every branch either answers it or hands
            // it to a path that will. The order matters: the offline screen comes first, then
            // video/otp delivery, then selfie, then image, then a permission-checked fallback.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {

                if (kycState.getScreenName().equals("offline_kyc")) {

                    TorvenorMainActivity.this.openFileChooser(callback);

                } else if (cameraRequest != null && ((currentRequest != null && currentRequest.getType().equalsIgnoreCase("video")) || cameraRequest.getType().equalsIgnoreCase("otp"))) {

                    callback.onReceiveValue(new Uri[]{videoUri});
                    dismissVideoPreview(TorvenorMainActivity.this);
                } else if (currentRequest != null && currentRequest.getType().equalsIgnoreCase("selfie")) {

                    // selfieUri is set by onImageConfirmed. With no selfie yet, the page gets an
                    // empty answer and the ML camera opens, and its confirmation clicks the input
                    // again.
                    if (selfieUri != null) {
                        callback.onReceiveValue(new Uri[]{selfieUri});
                        chooserDismissable = true;
                        selfieUri = null;
                        removeMlCameraOf(TorvenorMainActivity.this);
                    } else {
                        callback.onReceiveValue(new Uri[]{});

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showMlCameraFromUi(TorvenorMainActivity.this);
                            }
                        });
                    }
                } else if (currentRequest != null && currentRequest.getType().equalsIgnoreCase("image")) {
                    // A back image captured in the same camera session was stored by
                    // handleChosenUris. It is delivered here without asking the user again.
                    if (backImagePending) {
                        backImagePending = false;
                        callback.onReceiveValue(new Uri[]{backUri});
                        chooserDismissable = true;
                    } else {
                        TorvenorMainActivity.this.openFileChooser(callback);
                    }
                } else {
                    // Other inputs get the storage/camera chooser only when camera, audio and
                    // storage permissions are all granted.
                    if (TorvenorAnalytics.hasPermissions(TorvenorMainActivity.this, fileChooserPermissions)) {
                        openFileChooserOf(TorvenorMainActivity.this, callback);
                    } else {
                        Toast.makeText(TorvenorMainActivity.this, "Please allow camera, microphone and storage permission", Toast.LENGTH_LONG).show();
                        callback.onReceiveValue(new Uri[]{});
                    }
                }
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }
        });
    }

    /**
     * Stores the callback that all later paths answer. On the offline screen the downloaded zip is
     * sent without a dialog. Otherwise the user picks storage (request 5000) or the document
     * camera fragment.
     */
    public final void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        if (kycState.getScreenName().equals("offline_kyc")) {
            offlineUpload = true;
            chooserDismissable = false;
            sendOfflineFileToWeb();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TorvenorAlertDialogTheme);

            builder.setMessage("Would you like to upload file from storage or camera?").setPositiveButton("File Storage", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    offlineUpload = true;
                    chooserDismissable = false;

                    Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    getIntent.setType("image/*");

                    Intent pickIntent = new Intent(Intent.ACTION_CHOOSER);
                    pickIntent.putExtra(Intent.EXTRA_INTENT, getIntent);
                    pickIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

                    startActivityForResult(pickIntent, 5000);
                }
            }).setNegativeButton("Camera Capture", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    chooserDismissable = false;
                    postShowCamera();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Runs after any dismissal, including after a button tap. Only a plain dismissal,
                // with chooserDismissable still true, cancels the pick with an empty array.
                public final void onDismiss(DialogInterface dialog) {
                    if (chooserDismissable) {
                        TorvenorMainActivity.this.filePathCallback.onReceiveValue(new Uri[]{});
                        TorvenorMainActivity.this.filePathCallback = null;
                    }
                }
            }).show();
        }
    }

    /**
     * Posted to the main looper because callers include JavaScript-interface threads and fragment
     * callbacks.
     */
    public final void postShowVideoFragment() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showVideoFragment();
            }
        });
    }

    public final void postShowCamera() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showCameraFragment();
            }
        });
    }

    /**
     * "Do not Cancel" just closes the dialog. "Cancel" logs CANCELLED_BY_USER and finishes with
     * -1000.
     */
    public final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TorvenorAlertDialogTheme);

        builder.setMessage("You have not completed all the required KYC steps. Cancel anyway?").setPositiveButton("Do not Cancel", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                TorvenorAnalytics.logEvent(TorvenorMainActivity.this, "CANCELLED_BY_USER");
                finishWithResult(-1000, "User cancelled before completion.");
            }
        }).show();
    }

    /**
     * Native mode never calls readIntentExtras, so documentId and kycState stay null here. The
     * offline link is posted; if it runs before onPostResume, showExternalWebFragment marks it
     * pending and onPostResume opens it.
     */
    public final void startNativeSession() {
        TorvenorAnalytics.logEvent(TorvenorMainActivity.this, "SESSION_START");

        this.environment = getIntent().getStringExtra("environment");
        this.baseUrl = getIntent().getStringExtra("base_url");

        if (getIntent().hasExtra("logo")) {
            this.logoUrl = getIntent().getStringExtra("logo");
        }

        this.clientId = getIntent().getStringExtra("client_id");
        this.clientSecret = getIntent().getStringExtra("client_secret");

        if (getIntent().hasExtra("reference_id")) {
            this.referenceId = getIntent().getStringExtra("reference_id");
        }

        if (getIntent().hasExtra("unique_request_id")) {
            this.uniqueRequestId = getIntent().getStringExtra("unique_request_id");
        }

        if (getIntent().hasExtra("additional_data")) {
            this.additionalData = (HashMap<String, String>) getIntent().getSerializableExtra("additional_data");
        }

        if (AuthUtil.isNetworkAvailable(TorvenorMainActivity.this)) {
            openExternalLink(KycSettings.getUidaiOfflineKycUrl());
        } else {
            finishWithResult(1004, getString(R.string.network_error));
        }
    }

    /**
     * createTempFile adds a random part, giving names like JPEG_yyyyMMdd_HHmmss_<random>.jpg in
     * the app's Pictures directory.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File image = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));

        photoUri = "file:" + image.getAbsolutePath();

        return image;
    }

    /**
     * Clearing the field makes the next showVideoFragment build a new instance with the current
     * request fields.
     */
    public final void removeVideoFragment() {
        if (videoFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(videoFragment);
            transaction.commitAllowingStateLoss();

            videoFragment = null;
        }
    }

    public final void showVideoFragment() {

        // Put a space between the OTP characters for display
        String otpReplace = currentRequest.getOtp().replaceAll(".(?=.)", "$0 ");

        // Before onPostResume the transaction is deferred: videoPending is set, and onPostResume
        // posts the show again.
        if (postResumed) {
            if (videoFragment == null) {

                videoFragment = TorvenorVideoFragment.Companion.newInstance(0, "Face_Detection", workflowId, otpReplace, videoLimit, videoConfig, videoTag, videoStep, documentOptions, videoTitle, videoMessage, cameraToken, cameraExtra);

                videoFragment.setListener(this);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.torvenor_fragment_container, videoFragment, "");
            transaction.commit();

            videoPending = false;
        } else {
            videoPending = true;
        }
    }

    public final void showVideoPreviewFragment(String thumbnailUri, String otp, String type) {
        // The instance is built only once and reused until removeVideoPreviewFragment clears it.
        if (videoPreviewFragment == null) {
            videoPreviewFragment = TorvenorVideoPreviewFragment.Factory.newInstance(thumbnailUri, otp, type);
            videoPreviewFragment.setListener(this);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.torvenor_fragment_container, videoPreviewFragment, "");
        transaction.commit();
    }

    public final void removeVideoPreviewFragment() {
        if (videoPreviewFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(videoPreviewFragment);
            transaction.commitAllowingStateLoss();

            videoPreviewFragment = null;
        }
    }

    @Override
    public void onResume() {
        // When the page is built, WebView timers resume (pairing with pauseTimers in onPause) and
        // the camera flags reset, since a native screen has closed. For workflow sessions onCreate
        // already built the WebView, so the else branch only runs if that did not happen.
        super.onResume();

        if (webReady) {
            webView.resumeTimers();
            webView.onResume();

            cameraShowing = false;
            nativeCameraActive = false;
        } else if (sessionType.equals("workflow_session")) {
            initWebView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // The page is paused and reloaded only during video KYC. That happens either on the
        // video_kyc screen, or when no document camera, storage pick or native camera is on top.
        // For example, during a storage pick on another screen, offlineUpload is true and the page
        // is left as is.
        if (webView != null && videoKycActive &&
                ((!cameraShowing && !offlineUpload && !nativeCameraActive) || kycState.getScreenName().equals("video_kyc"))) {
            webView.onPause();
            webView.pauseTimers();
            webView.reload();
        }
        // Clearing these makes fragment shows during pause defer until onPostResume.
        resumed = false;
        postResumed = false;

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPostResume() {
        // Fragment transactions requested while paused are replayed here, once the activity can
        // commit them.
        super.onPostResume();

        resumed = true;
        postResumed = true;

        if (externalLinkPending) {
            openExternalLink(KycSettings.getUidaiOfflineKycUrl());
        }

        if (videoPending) {
            postShowVideoFragment();
        }
    }

    /**
     * Unlike finishWithResult, it adds only message and "errorCode", and it neither removes
     * fragments nor deletes captured files.
     */
    public final void finishWithError(int resultCode, String message) {
        Intent result = new Intent();
        result.putExtra("message", message);
        result.putExtra("errorCode", resultCode);

        this.externalViewOpen = false;

        setResult(resultCode, result);
        finish();
    }

    /**
     * Deletes the zip, then a non-empty status finishes with 1001 and that status. An empty status
     * falls back to the stored errorCode and errorMessage.
     */
    public final void finishAfterDownload(String status) {
        TorvenorAnalytics.deleteFile(TorvenorMainActivity.this, downloadedFile);

        if (!"".equals(status)) {
            finishWithError(1001, status);
        } else {
            finishWithError(errorCode, errorMessage);
        }
    }

    public final void sendOfflineFileToWeb() {
        // Shares the zip as a content Uri. The authority, package name plus
        // ".digiokyc.fileprovider", must match a FileProvider declared for this app.
        Uri file = FileProvider.getUriForFile(TorvenorMainActivity.this, getPackageName() + ".digiokyc.fileprovider", downloadedFile);

        filePathCallback.onReceiveValue(new Uri[]{file});

        clickVideoAcceptButton();
    }

    /**
     * After 500 ms, clicks the first page element carrying exactly this class list, so it depends
     * on the page markup.
     */
    public final void clickVideoAcceptButton() {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:(function(){document.getElementsByClassName('btn btn-torvenor-blue no-border-radius small fs-13 btn-block my-2 mx-auto')[0].click();})();");
            }
        }, 500);
    }

    /**
     * Builds base/#/gateway/login/documentId/random/customerIdentifier followed by a query.
     * Example: D1, random 0.42 and C1 give .../login/D1/0.42/C1?. Query order follows HashMap
     * iteration, only values are URI-encoded, and a key like dg_theme is added as theme, which may
     * overwrite a key set earlier.
     */
    public final String buildGatewayUrl() {
        // A Math.random() value gives every load a different path segment.
        String randomToken = new Double(Math.random()).toString();
        StringBuilder url = new StringBuilder(baseUrl);

        url.append("/#/gateway/login/");
        url.append(documentId);
        url.append("/");
        url.append(randomToken);
        url.append("/");
        url.append(customerIdentifier);

        Map<String, String> extraKeys = new HashMap<>();

        if (logoUrl != null && !"".equals(logoUrl)) {
            extraKeys.put("logo", logoUrl);
        }

        if (tokenId != null && !"".equals(tokenId)) {
            extraKeys.put("token_id", tokenId);
        }

        extraKeys.put("android_sdk_version", TorvenorAnalytics.getSdkVersion(TorvenorMainActivity.this));

        if (additionalData != null && additionalData.size() > 0) {
            for (Map.Entry<String, String> entry : additionalData.entrySet()) {
                if (!entry.getKey().startsWith("dg_")) {
                    extraKeys.put(entry.getKey(), entry.getValue());
                } else {
                    extraKeys.put(entry.getKey().substring(3), entry.getValue());
                }
            }
        }

        boolean first = true;

        for (Map.Entry<String, String> entry : extraKeys.entrySet()) {
            if (!first) {
                url.append("&");
            } else {
                url.append("?");
            }

            url.append(entry.getKey());
            url.append("=");
            url.append(Uri.encode(entry.getValue()));

            first = false;
        }

        return url.toString();
    }

    public final void loadGatewayUrl() {
        String url = buildGatewayUrl();
        webView.loadUrl(url);
    }

    @Override
    public void onPermissionResult(boolean result) {
        removeVideoFragment();
        if (!result) {
            finishWithResult(TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED.getErrorCode(), TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED.getMessage());
        }
    }

    @Override
    public void onError2(String message) {
        removeVideoFragment();

        videoUri = null;
    }

    @Override
    public void onRecordingFinished(VideoCapture.OutputFileResults result, String otp, String otpType, boolean isCancelled) {
        removeVideoFragment();

        videoUri = result.getSavedUri();

        if (isCancelled) {
            postShowVideoFragment();
        } else {
            showVideoPreviewFragment(result.getSavedUri().getPath(), otp, otpType);
        }
    }

    @Override
    public void onRetakeClicked() {
        dismissVideoPreview(TorvenorMainActivity.this);

        TorvenorAnalytics.deleteFile(TorvenorMainActivity.this, new File(videoUri.getPath()));
        videoUri = null;

        showVideoFragment();
    }

    @Override
    public void onSubmitClicked() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:(function(){document.getElementById('video-kyc-file-input').click();})();");
            }
        });
    }

    @SuppressWarnings("SpellCheckingInspection")
    @JavascriptInterface
    public void onSuccess() {
        // For the offline screen the external fragment is removed and the zip deleted, and the
        // finish waits 1 s on the main thread. Any other screen finishes with 1001 at once.
        if (kycState.getScreenName().equals("offline_kyc")) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(externalWebFragment);
            transaction.commit();

            TorvenorAnalytics.deleteFile(TorvenorMainActivity.this, downloadedFile);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithResult(1001, "Success");
                }
            }, 1000);

        } else {
            finishWithResult(1001, "Success");
        }
    }

    public void fetchLocation(final boolean isUserAction) {

        // With no last known location, empty strings are sent so the page still gets its callback.
        Location location = TorvenorAnalytics.getLastLocation(this);

        if (location != null) {
            sendLocationToWeb(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), String.valueOf(location.getAccuracy()), isUserAction);
        } else {
            sendLocationToWeb("", "", "", isUserAction);
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    @JavascriptInterface
    public void onFailure(int code, String message) {
        // The message is parsed as a KycState. Image, selfie and video upload errors leave the
        // activity running. Any other failure, including a missing error field, finishes with
        // 1002.
        KycState failureState = new KycState(message);

        if (failureState.getError() != null && (failureState.getError().trim().length() > 0) && failureState.getError().trim().equalsIgnoreCase("image_upload_error")) {

        } else if (failureState.getError() != null && failureState.getError().trim().equalsIgnoreCase("selfie_upload_error")) {

        } else if (failureState.getError() != null && failureState.getError().trim().equalsIgnoreCase("video_upload_error")) {
        } else {
            finishWithResult(1002, "Failure");
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    public void clickWebFileInput(String fieldId) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:(function(){document.getElementById('" + fieldId + "').click();})();");
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void setCurrentState(String message) {
        currentState = message;

        if (this.externalViewOpen && externalWebFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(externalWebFragment);
            transaction.commit();

            this.externalViewOpen = false;
        }

        kycState = new KycState(message);

        if (kycState.getScreenName().equals("offline_kyc")) {
            openExternalLink(KycSettings.getUidaiOfflineKycUrl());
        } else if (kycState.getScreenName().equals("video_kyc")) {
            this.videoKycActive = true;
        } else if ((kycState.getScreenName().equals("kyc_instructions")) && ("mandatory".equals(kycState.getRequirement()) || "optional".equals(kycState.getRequirement()))) {

            if (TorvenorAnalytics.hasPermissions(TorvenorMainActivity.this, mlPermissions)) {

                if (TorvenorAnalytics.isLocationEnabled(TorvenorMainActivity.this)) {
                    fetchLocation(false);
                } else {
                    showLocationDialog();
                }

            } else {
                Toast.makeText(this, "Please allow camera, microphone and location permission", Toast.LENGTH_SHORT).show();
                finishWithResult(TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED.getErrorCode(), TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED.getMessage());
            }
        }
    }

    public void showExternalWebFragment(String url) {
        // The fragment is created once and replaced into the container. When the activity is not
        // resumed, only externalLinkPending is set and onPostResume retries.
        if (this.resumed) {
            if (externalWebFragment == null) {
                externalWebFragment = TorvenorExternalWebViewFragment2.newInstance(url, clientId, clientSecret, sessionType, baseUrl);
                externalWebFragment.setListener(this);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.torvenor_fragment_container, externalWebFragment, "");
            transaction.commit();

            this.externalViewOpen = true;
            externalLinkPending = false;
        } else {
            externalLinkPending = true;
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    @JavascriptInterface
    public void openExternalLink(String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showExternalWebFragment(url);
            }
        });
    }

    @JavascriptInterface
    public void startNativeCamera(String jsonRequest) {
        cameraRequest = new CameraRequest(jsonRequest);

        if (!TorvenorAnalytics.hasPermissions(TorvenorMainActivity.this, cameraPermissions)) {
            Toast.makeText(this, "Please allow camera and storage permission", Toast.LENGTH_SHORT).show();
            finishWithResult(TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED.getErrorCode(), TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED.getMessage());
            return;
        }

        switch (cameraRequest.getType()) {
            case "otp": {
                // Only updates the OTP shown by a running video fragment, using the same spacing
                // as showVideoFragment. With no fragment nothing is shown.
                if (videoFragment != null) {

                    String otpReplace = cameraRequest.getOtp().replaceAll(".(?=.)", "$0 ");
                    videoFragment.showOtp(otpReplace);
                }
                break;
            }
            case "selfie": {
                // Stores the workflow id and token and opens the ML selfie camera.
                // onImageConfirmed later clicks the image input to deliver the result.
                currentRequest = cameraRequest;
                workflowId = currentRequest.getWorkflowId();
                cameraToken = currentRequest.getToken();
                cameraExtra = currentRequest.getExtra();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showMlCameraFromUi(TorvenorMainActivity.this);
                    }
                });
                break;
            }
            case "image": {
                currentRequest = cameraRequest;
                workflowId = currentRequest.getWorkflowId();
                documentOptions = currentRequest.getDocumentOptions();
                imageTemplate = currentRequest.getTemplate();
                imageSide = currentRequest.getSide();
                // Example FRONT_BACK flow: the front input click reaches openFileChooser. If the
                // camera returns front and back, handleChosenUris delivers the front, marks the
                // back pending and clicks the back input, and onShowFileChooser then hands over
                // backUri. A single side instead sets frontImagePending.
                frontBackMode = imageSide != null && imageSide.equalsIgnoreCase("FRONT_BACK");

                if (frontBackMode) {
                    clickWebFileInput("kyc-image-file-input-front");
                    expectingBackImage = true;
                } else {
                    frontImagePending = true;
                    clickWebFileInput("kyc-image-file-input");
                }
                break;
            }
            case "video": {
                currentRequest = cameraRequest;
                workflowId = currentRequest.getWorkflowId();
                videoLimit = currentRequest.getLimit();
                videoConfig = currentRequest.getConfig();
                videoTag = currentRequest.getTag();
                videoStep = currentRequest.getStep();
                documentOptions = currentRequest.getDocumentOptions();
                videoTitle = currentRequest.getTitle();
                videoMessage = currentRequest.getMessage();
                cameraToken = currentRequest.getToken();
                cameraExtra = currentRequest.getExtra();

                // The video fragment needs camera, microphone and location permissions. Without
                // all of them the session ends.
                if (TorvenorAnalytics.hasPermissions(TorvenorMainActivity.this, mlPermissions)) {
                    postShowVideoFragment();
                } else {
                    Toast.makeText(TorvenorMainActivity.this, "Please allow camera, microphone and location permission", Toast.LENGTH_SHORT).show();
                    finishWithResult(TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED.getErrorCode(), TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED.getMessage());
                }
                break;
            }
        }
    }

    public final void showMlCameraFragment() {
        // Button colours are set on the shared theme before the fragment is built. The instance is
        // reused until removeMlCameraFragment clears it.
        if (mlCameraFragment == null) {
            TorvenorTheme theme = TorvenorTheme.getInstance();
            theme.setEnabledButtonColor(TorvenorMainActivity.this, R.color.torvenor_btn_enabled);
            theme.setDisabledButtonColor(TorvenorMainActivity.this, R.color.torvenor_btn_disabled);

            mlCameraFragment = TorvenorMLCameraFragment.Companion.newInstance(0, false, 1, workflowId, this.cameraToken, this.cameraToken, true, false, false);
            mlCameraFragment.setListener(this);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.torvenor_fragment_container, mlCameraFragment, "");
        transaction.commit();
    }

    public final void removeMlCameraFragment() {
        if (mlCameraFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mlCameraFragment);
            transaction.commitAllowingStateLoss();

            mlCameraFragment = null;
        }
    }

    public final void showCameraFragment() {
        // frontBackMode, awaitingBack, template and options are fixed when the fragment is built,
        // so they only change after removeCameraFragment.
        if (cameraFragment == null) {
            TorvenorTheme theme = TorvenorTheme.getInstance();
            theme.setEnabledButtonColor(this, R.color.torvenor_btn_enabled);
            theme.setDisabledButtonColor(this, R.color.torvenor_btn_disabled);

            cameraFragment = TorvenorCameraFragment.newInstanceWithDetails(false, frontBackMode, awaitingBack, imageTemplate, workflowId, this.documentOptions);
            cameraFragment.setCaptureListener(this);
        }

        this.cameraShowing = true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.torvenor_fragment_container, cameraFragment, "");
        transaction.commit();
    }

    @Override
    public void onImageConfirmed(Uri file) {
        // Keeps the selfie and clicks the image input. The selfie branch of onShowFileChooser,
        // reached while currentRequest is a selfie, delivers it and removes the ML camera.
        this.selfieUri = file;

        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:(function(){document.getElementById('kyc-image-file-input').click();})();");
            }
        });
    }

    @Override
    public void onSessionFailure(int resultCode, String messages) {
        this.errorCode = resultCode;
        this.errorMessage = messages;
        finishWithError(resultCode, messages);
    }

    @Override
    public void onError(int requestCode, String message) {
        removeCameraFragment();
        filePathCallback.onReceiveValue(new Uri[]{});
        filePathCallback = null;
        chooserDismissable = true;
    }

    public final void removeCameraFragment() {
        if (cameraFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(cameraFragment);
            transaction.commitAllowingStateLoss();

            cameraFragment = null;
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        this.canExit = isLoading;
    }

    /**
     * A front image is delivered when frontImagePending is set, or otherwise when no back image is
     * pending. A back image is recorded and either delivered at once (awaitingBack) or left
     * pending while the back input is clicked. A selfie is only stored. Every file is kept in
     * savedFiles for deletion at finish.
     */
    public void handleChosenUris(Uri front, Uri back, Uri selfie) {
        if ((front != null) && frontImagePending) {
            frontUri = front;
            backImagePending = false;
            savedFiles.add(new File(front.getPath()));
            filePathCallback.onReceiveValue(new Uri[]{front});
            filePathCallback = null;
            chooserDismissable = true;
            frontImagePending = false;
        } else if ((front != null) && !backImagePending) {
            frontUri = front;
            savedFiles.add(new File(front.getPath()));
            filePathCallback.onReceiveValue(new Uri[]{front});
            filePathCallback = null;
            chooserDismissable = true;
            backImagePending = false;
        }

        if (back != null) {
            backUri = back;
            backImagePending = true;
            savedFiles.add(new File(back.getPath()));

            if (awaitingBack) {
                filePathCallback.onReceiveValue(new Uri[]{back});
                filePathCallback = null;
                chooserDismissable = true;
                awaitingBack = false;
                backImagePending = false;
            } else {
                clickWebFileInput("kyc-image-file-input-back");
            }

        }

        if (selfie != null) {
            selfieUri = selfie;
            backImagePending = false;
            savedFiles.add(new File(selfie.getPath()));
        }
    }

    /**
     * These static helpers forward to instance members of the given activity. The chooser client
     * above uses dismissVideoPreview, openFileChooserOf, showMlCameraFromUi and removeMlCameraOf.
     */
    public static void dismissVideoPreview(
            TorvenorMainActivity torvenorMainActivity
    ) {
        torvenorMainActivity.removeVideoPreviewFragment();
    }

    public static CameraRequest getCameraRequestOf(
            TorvenorMainActivity torvenorMainActivity
    ) {
        return torvenorMainActivity.cameraRequest;
    }

    public static boolean getChooserDismissableOf(
            TorvenorMainActivity torvenorMainActivity
    ) {
        return torvenorMainActivity.chooserDismissable;
    }

    public static ValueCallback getFilePathCallbackOf(
            TorvenorMainActivity torvenorMainActivity
    ) {
        return torvenorMainActivity.filePathCallback;
    }

    public static String[] getFileChooserPermissionsOf(
            TorvenorMainActivity torvenorMainActivity
    ) {
        return torvenorMainActivity.fileChooserPermissions;
    }

    public static CameraRequest getCurrentRequestOf(TorvenorMainActivity torvenorMainActivity) {
        return torvenorMainActivity.currentRequest;
    }

    public static KycState getKycStateOf(TorvenorMainActivity torvenorMainActivity) {
        return torvenorMainActivity.kycState;
    }

    /**
     * Each setter returns the value just stored.
     */
    public static boolean setOfflineUploadOf(
            TorvenorMainActivity torvenorMainActivity,
            boolean value
    ) {
        torvenorMainActivity.offlineUpload = value;
        return torvenorMainActivity.offlineUpload;
    }

    public static boolean setChooserDismissableOf(
            TorvenorMainActivity torvenorMainActivity,
            boolean value
    ) {
        torvenorMainActivity.chooserDismissable = value;
        return torvenorMainActivity.chooserDismissable;
    }

    public static void openFileChooserOf(
            TorvenorMainActivity torvenorMainActivity,
            ValueCallback<Uri[]> valueCallback
    ) {
        torvenorMainActivity.openFileChooser(valueCallback);
    }

    public static void showMlCameraFromUi(
            TorvenorMainActivity torvenorMainActivity
    ) {
        torvenorMainActivity.showMlCameraFragment();
    }

    public static void showCameraFragmentFromUi(
            TorvenorMainActivity torvenorMainActivity
    ) {
        torvenorMainActivity.showCameraFragment();
    }

    public static void showVideoFragmentFromUi(
            TorvenorMainActivity torvenorMainActivity
    ) {
        torvenorMainActivity.showVideoFragment();
    }

    /**
     * Run on the main thread by onDownloadFinished.
     */
    private void finishAfterDownloadFromUi(
            String status
    ) {
        finishAfterDownload(status);
    }

    public static ValueCallback setFilePathCallbackOf(
            TorvenorMainActivity torvenorMainActivity,
            ValueCallback<Uri[]> valueCallback
    ) {
        torvenorMainActivity.filePathCallback = valueCallback;
        return torvenorMainActivity.filePathCallback;
    }

    public static void postShowCameraOf(TorvenorMainActivity torvenorMainActivity) {
        torvenorMainActivity.postShowCamera();
    }

    public static void finishWithResultOf(
            TorvenorMainActivity torvenorMainActivity,
            int resultCode,
            String message
    ) {
        torvenorMainActivity.finishWithResult(
                resultCode,
                message
        );
    }

    public static void removeMlCameraOf(
            TorvenorMainActivity torvenorMainActivity
    ) {
        torvenorMainActivity.removeMlCameraFragment();
    }

    public static WebView getWebViewOf(
            TorvenorMainActivity torvenorMainActivity
    ) {
        return torvenorMainActivity.webView;
    }
}
