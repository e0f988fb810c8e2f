/*
 * Drives an Android identity-capture screen. It reads its settings from intent extras, then shows
 * either a camera fragment (plain or ML-based) to capture the ID card and selfie, or a web
 * fragment that produces an offline KYC file. Captured images become Base64 JPEG strings and go
 * through AnalysisClient, whose callbacks return here because the activity is its listener.
 * Responses are checked for the ID type and the face match result. A mismatch or a 400 failure
 * shows an error and turns the upload button into a retake, while a success or any other failure
 * ends the activity through finishWithResult. Shared flags such as selfieMode, retakeRequested,
 * offlineFileReady, bothSides and backSideRetake decide which fragment the upload button opens
 * next.
 */
package in.torvenor.sdk.kyc.nativeflow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import in.torvenor.sdk.kyc.TorvenorAnalytics;
import in.torvenor.sdk.kyc.TorvenorErrors;
import in.torvenor.sdk.kyc.TorvenorExternalWebViewFragment2;
import in.torvenor.sdk.kyc.TorvenorTheme;
import in.torvenor.sdk.kyc.R;
import in.torvenor.sdk.kyc.mlkit.TorvenorMLCameraFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.ColorResolver;
import util.AuthUtil;
import api.AnalysisClient;
import callback.ResultHandler;
import settings.KycSettings;

/**
 * Implements the listener interfaces of both camera fragments, the web fragment and the analysis
 * client, so capture, web and network callbacks from those components all land on this activity.
 */
public class TorvenorIDAnalysisActivity extends AppCompatActivity implements TorvenorCameraFragment.CaptureListener, TorvenorExternalWebViewFragment2.KycListener, TorvenorMLCameraFragment.CaptureListener, AnalysisClient.AnalysisListener {

    /**
     * Flow flags read by the click handlers and the show methods. faceMatch starts from the intent
     * but is forced true in onCaptureConfirmed. offlineFileReady is only ever set to true, by
     * onFileReady, so once a file arrives it stays set for the rest of this activity.
     */
    public boolean faceMatch, faceDetectionEnabled, idTypeValidate, livenessOn, bothSideRequired, backSideRetake,
            retakeRequested, bothSides, verify, selfieMode, offlineFileReady;
    public TextView docTypeText, retakeFrontText, retakeBackText, frontText, backText, errorText, loadingText;
    public Button uploadButton;
    public ImageView frontImageView, backImageView;
    public RelativeLayout loadingContainer, loaderLayout;
    public ProgressBar progressLoader;
    public FrameLayout cameraContainer;
    public LinearLayout backLayout, frontLayout;
    public TorvenorCameraFragment cameraFragment = null;
    public TorvenorExternalWebViewFragment2 webFragment = null;
    public TorvenorMLCameraFragment mlCameraFragment = null;
    /**
     * These start empty, so a side that was never captured, such as the back when only one side is
     * needed, is sent to the analysis call as an empty string.
     */
    public String frontImageBase64 = "", backImageBase64 = "", selfieBase64 = "", faceImageBase64 = "";
    public Activity hostActivity;
    public int numberDetection;
    public String selfieUri, frontImageUri, backImageUri;
    /**
     * faceMatchPercent holds the integer extra as text, so it is "0" when the extra is absent.
     */
    public String environment = null, baseUrl = null, clientId = null, clientSecret = null, logoUrl = null, idTypeName = null, referenceId, uniqueRequestId, faceMatchPercent, taskType;
    /**
     * Starts empty and is replaced only when the ID_TYPE_LIST extra is present, so size checks on
     * it never see null.
     */
    public List<TorvenorIDCardType> idTypes = new ArrayList<>();

    /**
     * Filled by onFileReady from the web flow and sent with the offline KYC request.
     */
    public String offlineRequestId = "", offlineFileName = "";
    public File offlineFile = null;

    /**
     * The camera permission is the only one checked before capture starts.
     */
    public String[] permissions = {Manifest.permission.CAMERA};
    /**
     * Set through setLoadingState and cleared by onKycError. While it is true, onBackPressed does
     * nothing.
     */
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torvenor_id_analysis2);
        // Locking to the current orientation keeps a rotation from recreating the activity, which
        // would rebuild the flow state held in these fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        hostActivity = this;
        // The extras must be read before initView, because initView calls checkPermissionsAndStart
        // and updateDocTypeText, and both read taskType, faceMatch and idTypes.
        readIntentExtras();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void initView() {
        docTypeText = findViewById(R.id.torvenor_txt_doc_type);
        frontImageView = findViewById(R.id.img_front);
        backImageView = findViewById(R.id.img_back);
        retakeBackText = findViewById(R.id.torvenor_retake_back);
        retakeFrontText = findViewById(R.id.torvenor_retake_front);
        cameraContainer = findViewById(R.id.torvenor_cam_container);
        uploadButton = findViewById(R.id.torvenor_btn_upload);
        backText = findViewById(R.id.torvenor_txt_back);
        frontText = findViewById(R.id.torvenor_txt_front);
        backLayout = findViewById(R.id.lnr_layout_back);
        frontLayout = findViewById(R.id.lnr_layout_front);
        loadingContainer = findViewById(R.id.torvenor_layout_loader);
        loaderLayout = findViewById(R.id.loader_layout);
        progressLoader = findViewById(R.id.progress_loader);
        loadingText = findViewById(R.id.txt_loading);
        errorText = findViewById(R.id.torvenor_txt_error);

        // The previews, the button, the loader and the error stay hidden until a capture or a
        // request gives them something to show.
        hideResultViews();
        uploadButton.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);

        TorvenorAnalytics.logEvent(this, "SESSION_START");

        // checkPermissionsAndStart can end the activity for a missing permission, but it only
        // returns afterwards, so the label and the theme colors are still applied.
        setupClickListeners();
        checkPermissionsAndStart();
        updateDocTypeText();
        applyThemeColors();
    }

    public final void setupClickListeners() {
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branch order matters. In the offline flow, offlineFileReady wins even when a
                // retake was requested, so a retake resubmits the file when face match is off, or
                // goes straight back to selfie capture, instead of reopening the web flow. The
                // last branch submits only once the selfie is taken or face match is off.
                if (offlineFileReady && !faceMatch) {
                    retakeRequested = false;
                    startAnalysis();
                } else if (offlineFileReady) {
                    retakeRequested = false;
                    selfieMode = faceMatch;
                    showCameraContainer();
                    showCaptureFragment();
                } else if (retakeRequested) {
                    retakeRequested = false;
                    checkPermissionsAndStart();
                    showCameraContainer();
                    showConnectingMessage();
                } else if (!selfieMode && faceMatch) {
                    selfieMode = faceMatch;
                    showCameraContainer();
                    showCaptureFragment();
                } else {
                    startAnalysis();
                }
            }
        });
        retakeFrontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCropComplete nulls cameraFragment, so showCameraFragment builds a new instance
                // and this flag reaches it, selecting the front side here and the back side below.
                backSideRetake = false;
                showCameraContainer();
                showCameraFragment();
            }
        });
        retakeBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backSideRetake = true;
                showCameraContainer();
                showCameraFragment();
            }
        });
    }

    /**
     * Missing boolean extras read as false and missing int extras as 0. String extras left unset
     * by the hasExtra checks keep their null defaults.
     */
    public final void readIntentExtras() {
        environment = getIntent().getStringExtra("environment");
        taskType = getIntent().getStringExtra("task_type");
        baseUrl = getIntent().getStringExtra("base_url");
        clientId = getIntent().getStringExtra("client_id");
        clientSecret = getIntent().getStringExtra("client_secret");
        faceMatch = getIntent().getExtras().getBoolean("face_match");
        faceDetectionEnabled = getIntent().getExtras().getBoolean("enableFaceDetection");
        bothSideRequired = getIntent().getExtras().getBoolean("both_side");
        verify = getIntent().getExtras().getBoolean("verify");
        idTypeValidate = getIntent().getExtras().getBoolean("ID_TYPE_VALIDATE");
        livenessOn = getIntent().getExtras().getBoolean("liveness_on");
        numberDetection = getIntent().getIntExtra("number_detection", 0);
        faceMatchPercent = String.valueOf(getIntent().getIntExtra("face_match_percent", 0));

        if (getIntent().getParcelableArrayListExtra("ID_TYPE_LIST") != null) {
            idTypes = getIntent().getParcelableArrayListExtra("ID_TYPE_LIST");
            // The first entry names the expected type when validation is on. An empty list leaves
            // idTypeName null.
            idTypeName = idTypes.size() > 0 ? idTypes.get(0).name() : null;
        }
        if (getIntent().hasExtra("logo")) {
            logoUrl = getIntent().getStringExtra("logo");
        }
        if (getIntent().hasExtra("reference_id")) {
            referenceId = getIntent().getStringExtra("reference_id");
        }
        if (getIntent().hasExtra("unique_request_id")) {
            uniqueRequestId = getIntent().getStringExtra("unique_request_id");
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateDocTypeText() {
        // With validation on, only the single expected type is shown. Otherwise every entry is
        // listed through its toString inside brackets, for example two types give "You can
        // upload\n [A, B]". The label is hidden when the list is empty.
        String type;
        if (idTypeValidate && idTypes.size() > 0) {
            type = idTypeName;
        } else {
            type = Arrays.toString(idTypes.toArray());
        }
        int visibility = idTypes.size() > 0 ? View.VISIBLE : View.GONE;
        docTypeText.setVisibility(visibility);
        docTypeText.setText("You can upload\n " + type);
    }

    /**
     * The theme color is resolved separately for each call and applied to the upload button
     * background, both retake links and the progress spinner tint.
     */
    public void applyThemeColors() {
        uploadButton.setBackgroundColor(ColorResolver.getColor(hostActivity,
                TorvenorTheme.getInstance().getThemeColor(hostActivity)));
        retakeBackText.setTextColor(ColorResolver.getColor(hostActivity,
                TorvenorTheme.getInstance().getThemeColor(hostActivity)));
        retakeFrontText.setTextColor(ColorResolver.getColor(hostActivity,
                TorvenorTheme.getInstance().getThemeColor(hostActivity)));
        progressLoader.setIndeterminateTintList(ColorStateList.valueOf(ColorResolver.getColor(hostActivity,
                TorvenorTheme.getInstance().getThemeColor(hostActivity))));
    }

    public final void checkPermissionsAndStart() {
        // The camera permission is required only when face match is on, the task is SELFIE, or
        // both sides are needed. A one-sided ID analysis without face match skips the check.
        if ((faceMatch || taskType.equals(TorvenorTaskType.SELFIE.name()) || bothSideRequired) && !TorvenorAnalytics.hasPermissions(hostActivity, permissions)) {
            TorvenorErrors.TorvenorError error = TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED;
            finishWithResult(error.getErrorCode(), error.getMessage());
            return;
        }

        if (taskType.equals(TorvenorTaskType.ID_ANALYSIS.name()) || taskType.equals(TorvenorTaskType.SELFIE.name())) {
            initCaptureFlow();
        } else {
            showWebFragment();
        }
    }

    /**
     * Chooses the capture mode from the task type. The last branch is reached for OFFLINE_KYC
     * through submitFileStep, where faceMatch is true, so it opens selfie capture. The SELFIE
     * branch and the last branch leave bothSides as it was.
     */
    public final void initCaptureFlow() {
        if (taskType.equals(TorvenorTaskType.ID_ANALYSIS.name()) && bothSideRequired) {
            bothSides = bothSideRequired;
            selfieMode = false;
        } else if (taskType.equals(TorvenorTaskType.ID_ANALYSIS.name())) {
            bothSides = false;
            selfieMode = false;
        } else if (taskType.equals(TorvenorTaskType.SELFIE.name())) {
            selfieMode = true;
        } else {
            selfieMode = faceMatch;
        }
        showCaptureFragment();
    }

    @Override
    public void onFileReady(File file, String fileName, String requestId) {
        removeWebFragment();
        offlineFileReady = true;
        offlineFile = file;
        offlineFileName = fileName;
        offlineRequestId = requestId;
        submitFileStep();
    }

    public final void submitFileStep() {
        // OFFLINE_KYC with face match first collects a selfie: the loader shows, then 100 ms later
        // selfie capture opens. Every other case submits the file at once.
        if (taskType.equals(TorvenorTaskType.OFFLINE_KYC.name()) && faceMatch) {
            showLoader();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showConnectingMessage();
                    initCaptureFlow();
                }
            }, 100);
        } else {
            analyzeOfflineKyc();
        }
    }

    public void showCaptureFragment() {
        // The ML camera is used only for selfies, and only when face detection is enabled. ID card
        // capture always uses the plain camera.
        if ((taskType.equals(TorvenorTaskType.SELFIE.name()) || selfieMode) && faceDetectionEnabled) {
            showMlCameraFragment();
        } else {
            showCameraFragment();
        }
    }

    public final void showCameraFragment() {
        // An existing fragment is reused, so selfieMode, bothSides and backSideRetake are fixed
        // when it is first created. New values take effect only after removeCameraFragment has
        // nulled the field.
        if (cameraFragment == null) {
            cameraFragment = TorvenorCameraFragment.newInstance(selfieMode, bothSides, backSideRetake);
            cameraFragment.setCaptureListener(this);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.torvenor_cam_container, cameraFragment, "");
        transaction.commit();
    }

    public final void showMlCameraFragment() {
        // 0 for the selfie (front) camera, 1 otherwise
        int cameraFacing = selfieMode ? 0 : 1;
        if (mlCameraFragment == null) {
            // The same reuse rule applies here: the arguments are fixed until
            // removeMlCameraFragment clears the field.
            mlCameraFragment = TorvenorMLCameraFragment.Companion.newInstance(cameraFacing, livenessOn, numberDetection, selfieMode, bothSides, backSideRetake);
            mlCameraFragment.setListener(this);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.torvenor_cam_container, mlCameraFragment, "");
        transaction.commit();
    }

    public void showWebFragment() {
        if (webFragment == null) {
            // Built once with the offline KYC URL from KycSettings, the client credentials, a
            // fixed session tag and the base URL. Later calls only swap it back into the
            // container.
            webFragment = TorvenorExternalWebViewFragment2.newInstance(KycSettings.getUidaiOfflineKycUrl(), clientId, clientSecret, "native_session", baseUrl);
            webFragment.setListener(this);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.torvenor_cam_container, webFragment, "");
        transaction.commit();
    }

    /**
     * Dims the button and makes it unclickable to block repeat submissions until showRetakeButton
     * restores it. Only ID_ANALYSIS goes to card analysis; every other task type is sent as
     * offline KYC.
     */
    public void startAnalysis() {
        uploadButton.setText("Processing...");
        uploadButton.setClickable(false);
        uploadButton.setAlpha(0.5f);
        uploadButton.setAllCaps(false);
        if (taskType.equals(TorvenorTaskType.ID_ANALYSIS.name())) {
            analyzeIdCard();
        } else {
            analyzeOfflineKyc();
        }
    }

    public final void analyzeIdCard() {
        TorvenorAnalytics.logEvent(hostActivity, "ANALYSIS_STARTED");
        showLoader();
        AnalysisClient client = new AnalysisClient(this);
        // The request tag "ID_CARD_ANALYSIS" is the value that onAnalysisSuccess and
        // handleAnalysisFailure compare requestType against to choose how to handle the reply.
        client.analyzeIdCard(frontImageBase64, AuthUtil.buildAuthHeader(clientId, clientSecret), baseUrl, backImageBase64, "ID_CARD_ANALYSIS", selfieBase64, faceMatch, verify, referenceId, uniqueRequestId, faceMatchPercent);
    }

    public final void analyzeOfflineKyc() {
        showLoader();
        AnalysisClient client = new AnalysisClient(this);
        // Sends the request id and file name from the web flow instead of any image, tagged
        // "OFFLINE_KYC", together with the selfie when one was taken.
        client.offlineKyc(offlineRequestId, AuthUtil.buildAuthHeader(clientId, clientSecret), baseUrl, "OFFLINE_KYC", selfieBase64, faceMatch, verify, referenceId, uniqueRequestId, offlineFileName, faceMatchPercent);
    }

    @Override
    public void onCropComplete(Uri frontImage, Uri backImage, Uri selfieImage) {
        removeCameraFragment();
        backSideRetake = false;
        bothSides = false;
        if (faceMatch) {
            // The label tells the user the next step: a selfie when face match is on, otherwise
            // the upload.
            uploadButton.setText("Take selfie");
        } else {
            uploadButton.setText("Upload");
        }
        if (frontImage != null) {
            showFrontPreview();
            frontImageView.setImageURI(frontImage);
            frontImageBase64 = uriToBase64(frontImage);
            frontImageUri = String.valueOf(frontImage);
        }
        if (backImage != null) {
            showBackLayout();
            backImageView.setImageURI(backImage);
            backImageBase64 = uriToBase64(backImage);
            backImageUri = String.valueOf(backImage);
        }
        if (taskType.equals(TorvenorTaskType.SELFIE.name())) {
            // A SELFIE task ends here with code 10011 and the selfie Uri as text. A null Uri
            // becomes the text "null".
            finishWithResult(10011, String.valueOf(selfieImage));
            return;
        }
        if (selfieImage != null) {
            selfieBase64 = uriToBase64(selfieImage);
            selfieUri = String.valueOf(selfieImage);
            // A selfie in the same result submits at once. showUploadButton still runs after this,
            // so the button becomes visible but still reads "Processing..." and stays unclickable.
            startAnalysis();
        }
        showUploadButton();
    }

    @Override
    public void onImageConfirmed(final Uri image) {
        removeMlCameraFragment();
        if (image != null && !taskType.equals(TorvenorTaskType.SELFIE.name())) {
            selfieBase64 = uriToBase64(image);
            selfieUri = String.valueOf(image);
            startAnalysis();
        } else {
            finishWithResult(10011, String.valueOf(image));
        }
    }

    @Override
    public void onCaptureConfirmed(final Uri id, final Uri selfie) {

        removeMlCameraFragment();
        showLoader();
        final AnalysisClient client = new AnalysisClient(this);
        selfieBase64 = uriToBase64(selfie);
        selfieUri = String.valueOf(selfie);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                faceImageBase64 = uriToBase64(id);
            }
        }, 100);
        // Forced true so the request asks for a match whatever the face_match extra said, and it
        // stays true for any later flow branches.
        faceMatch = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                client.faceMatch(AuthUtil.buildAuthHeader(clientId, clientSecret), selfieBase64, faceImageBase64, baseUrl, "FACE_MATCH", faceMatch, verify, referenceId, uniqueRequestId, faceMatchPercent);
            }
        }, 100);
    }

    @Override
    public void onCancelled() {

    }

    /**
     * Decodes the whole image behind the Uri into a bitmap. A read error is only printed and
     * leaves bm null.
     */
    public synchronized String uriToBase64(Uri uri) {
        Bitmap bm = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bm = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmapToBase64(bm);
    }

    /**
     * Encodes as JPEG at quality 100. Base64.DEFAULT breaks the output into lines of at most 76
     * characters.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    @Override
    public void onAnalysisSuccess(String response, int responseCode, String requestType) {
        showConnectingMessage();

        if (requestType == null || "".equals(requestType)) {
            finishWithResult(1009, "Something went wrong.");
        } else if (requestType.equals("ID_CARD_ANALYSIS")) {
            try {
                if (isIdAnalysisValid(response)) {
                    TorvenorAnalytics.logEvent(hostActivity, "ANALYSIS_SUCCESS");
                    finishWithResult(1006, response);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (requestType.equals("OFFLINE_KYC")) {
            try {
                if (isOfflineKycValid(response)) {
                    TorvenorAnalytics.deleteFile(this, offlineFile);
                    TorvenorAnalytics.logEvent(hostActivity, "OFFLINE_KYC_SUCCESS");
                    finishWithResult(1001, response);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Throws JSONException when analysis_response is missing. With validation on, an id_type that
     * differs from idTypeName (ignoring case) shows the error and the retake button and returns
     * false. Without validation, any id_type counts as valid.
     */
    public final boolean isIdAnalysisValid(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("error_message")) {
            jsonObject.getString("error_message");
        }

        JSONObject analysisResponse = jsonObject.getJSONObject("analysis_response");
        boolean isIdTypeValid = false;

        if (analysisResponse.has("id_type")) {
            if (idTypeValidate && idTypeName != null && idTypeName.equalsIgnoreCase(analysisResponse.getString("id_type"))) {
                analysisResponse.getString("id_type");
            } else {
                if (idTypeValidate) {
                    showRetakeButton();
                    showErrorText("Please upload valid " + idTypeName + " and retry");
                    TorvenorAnalytics.logEvent(hostActivity, "ID_CARD_INVALID");
                    return false;
                }
            }
            isIdTypeValid = true;
        }

        if (jsonObject.has("result_meta")) {
            JSONObject resultMeta = jsonObject.getJSONObject("result_meta");
            // Both keys must be present or getString throws. The confidence text goes straight
            // into the message, so "42" shows "Face not matched. Matched percentage is 42%".
            String matchResult = resultMeta.getString("match_result");
            String confidence = resultMeta.getString("confidence");

            if (!matchResult.equalsIgnoreCase("MATCHED")) {
                showErrorText("Face not matched. Matched percentage is " + confidence + "%");
                showRetakeButton();
                TorvenorAnalytics.logEvent(hostActivity, "FACE_NOT_MATCHED");
                return false;
            }
        }

        // A reply with analysis_response but no id_type and no result_meta returns false without
        // showing any error, so onAnalysisSuccess neither finishes nor offers a retake.
        return jsonObject.has("result_meta") || isIdTypeValid;
    }

    /**
     * Only the face match is checked. A reply without result_meta counts as valid.
     */
    public boolean isOfflineKycValid(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("result_meta")) {
            JSONObject resultMeta = jsonObject.getJSONObject("result_meta");
            String matchResult = resultMeta.getString("match_result");
            String confidence = resultMeta.getString("confidence");

            if (!matchResult.equalsIgnoreCase("MATCHED")) {
                showErrorText("Face not matched. Matched percentage is " + confidence + "%");
                showRetakeButton();
                TorvenorAnalytics.logEvent(hostActivity, "FACE_NOT_MATCHED");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onResponse(String response, int responseCode, String requestType) {

    }

    @Override
    public void onMessageReceived(String response) {

    }

    @Override
    public void onResultReceived(String response) {

    }

    /**
     * The camera's error code and reason are handed straight to the host as the result.
     */
    @Override
    public void onCameraError(int resultCode, String reason) {
        finishWithResult(resultCode, reason);
    }

    @Override
    public void onStreamReceived(InputStream inputStream) {

    }

    @Override
    public void onBitmapReceived(Bitmap response) {

    }

    @Override
    public void onFaceMatchSuccess(String response, int responseCode, String requestType) {
        showConnectingMessage();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result_meta")) {
                JSONObject resultMeta = jsonObject.getJSONObject("result_meta");
                String matchResult = resultMeta.getString("match_result");
                String confidence = resultMeta.getString("confidence");

                if (!matchResult.equalsIgnoreCase("MATCHED")) {
                    showErrorText("Face not matched. Matched percentage is " + confidence + "%");
                    showRetakeButton();
                    TorvenorAnalytics.logEvent(hostActivity, "FACE_NOT_MATCHED");
                } else {
                    finishWithResult(10011, selfieUri);
                }
            }
        } catch (Exception e1) {

        }
    }

    @Override
    public void onAnalysisFailure(int responseCode, String response, String requestType) {
        handleAnalysisFailure(responseCode, response, requestType);
    }

    public final void handleAnalysisFailure(int responseCode, String response, String requestType) {
        // A 400 is treated as recoverable: the server message is shown when present, then the
        // retake button. A 400 body that is not JSON only prints the exception, so neither the
        // message nor the retake button appears.
        if (responseCode == 400) {
            try {
                JSONObject responseJson = new JSONObject(response);
                if (responseJson.has("message")) {
                    showErrorText(responseJson.getString("message"));
                }
                showRetakeButton();
                TorvenorAnalytics.logEvent(hostActivity, "ANALYSIS_FAILURE_RE_TAKE");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            // Any tag other than "ID_CARD_ANALYSIS" is logged as an offline KYC failure before the
            // activity ends with the raw code and body.
            if (requestType.equals("ID_CARD_ANALYSIS")) {
                TorvenorAnalytics.logEvent(hostActivity, "ANALYSIS_FAILURE");
            } else {
                TorvenorAnalytics.logEvent(hostActivity, "OFFLINE_KYC_FAIL");
            }
            showConnectingMessage();
            finishWithResult(responseCode, response);
        }
    }

    /**
     * Hides the loader container, which also holds the error text, so the front preview replaces
     * any earlier loader or error.
     */
    public void showFrontPreview() {
        loadingContainer.setVisibility(View.GONE);
        frontLayout.setVisibility(View.VISIBLE);
        frontText.setVisibility(View.VISIBLE);
    }

    public void showBackLayout() {
        backText.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The visibility changes go through runOnUiThread. Result previews are hidden while a request
     * is in flight.
     */
    public void showLoader() {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        loadingContainer.setVisibility(View.VISIBLE);
                        loaderLayout.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.GONE);
                    }
                }
        );
        hideResultViews();
    }

    /**
     * Restores the button from its "Processing..." state. The flags change inside the runnable, so
     * retakeRequested and the cleared selfieMode apply only once it runs, and the next tap then
     * restarts capture.
     */
    public void showRetakeButton() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Retake");
                uploadButton.setClickable(true);
                uploadButton.setAlpha(1.0f);
                uploadButton.setAllCaps(true);
                retakeRequested = true;
                selfieMode = false;
            }
        });
    }

    /**
     * Reuses the loading container as the error panel by hiding only the spinner layout inside it.
     */
    public void showErrorText(final String message) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        loaderLayout.setVisibility(View.GONE);
                        loadingContainer.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(message);
                    }
                }
        );
    }

    /**
     * Only shows the button and sets caps. Clickability and alpha are left as they are.
     */
    public final void showUploadButton() {
        uploadButton.setVisibility(View.VISIBLE);
        uploadButton.setAllCaps(true);
    }

    /**
     * The button is hidden while a capture fragment fills the container.
     */
    public final void showCameraContainer() {
        cameraContainer.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.GONE);
    }

    public final void removeCameraFragment() {
        // commitAllowingStateLoss lets the removal go through even when it happens after the
        // activity state was saved. Nulling the field makes the next show call create a fresh
        // instance.
        if (cameraFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(cameraFragment);
            transaction.commitAllowingStateLoss();
            cameraFragment = null;
        }
        // The ML fragment is removed as well, so a plain camera result also clears any ML camera
        // still attached.
        removeMlCameraFragment();
    }

    public final void removeWebFragment() {
        if (webFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(webFragment);
            transaction.commitAllowingStateLoss();
            webFragment = null;
        }
    }

    public final void removeMlCameraFragment() {
        if (mlCameraFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mlCameraFragment);
            transaction.commitAllowingStateLoss();
            mlCameraFragment = null;
        }
    }

    public void hideResultViews() {
        backText.setVisibility(View.GONE);
        frontText.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        frontLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on the UI thread. It clears every fragment, then passes the code, the reason and
     * whatever image Uris were stored (any of them may be null) to the ResultHandler singleton
     * before finishing. Codes used in this screen include 10011, 1006, 1001, 1009 and -1000.
     */
    public final void finishWithResult(final int resultCode, final String reason) {

        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        removeCameraFragment();
                        removeWebFragment();
                        removeMlCameraFragment();
                        ResultHandler.getInstance().deliverResult(resultCode, reason, selfieUri, frontImageUri, backImageUri);
                        hostActivity.finish();
                    }
                });
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        this.loading = isLoading;
    }

    @Override
    public void onBackPressed() {
        if (!loading) {
            TorvenorAnalytics.showConfirmDialog(hostActivity, "You have not completed all the required steps. Cancel anyway?", "Do not Cancel", "Cancel", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    TorvenorAnalytics.logEvent(hostActivity, "CANCELLED_BY_USER");
                    finishWithResult(-1000, "User cancelled before completion.");
                }
            });
        }
    }

    @Override
    public void onError(int resultCode, String reason) {
        finishWithResult(resultCode, reason);
    }

    @Override
    public void onKycError(int resultCode, String reason) {
        this.loading = false;
        finishWithResult(resultCode, reason);
    }

    /**
     * The immediate post sets "Connecting...". After 120 ms the spinner is hidden and the text
     * becomes "Please wait...", so the second message always wins.
     */
    public void showConnectingMessage() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaderLayout.setVisibility(View.GONE);
                loadingText.setText("Please wait...");
            }
        }, 120);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadingText.setText("Connecting...");
            }
        });
    }
}
