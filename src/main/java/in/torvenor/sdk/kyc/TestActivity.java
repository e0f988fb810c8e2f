/*
 * Test screen that starts each identity-verification flow of the SDK from a button and shows what
 * comes back. onCreate asks for the camera, audio, storage and location permissions if any is
 * missing, builds a JSON task list, binds the layout views and wires each button to one start
 * method. Most start methods build a list of task requests and a sandbox config, initialize a
 * stateless session, then start it with this activity as the callback; others start a native
 * session or a session driven by the ID and customer fields. Results and events return through the
 * three callback methods, which write to the response view or show a toast.
 */
package in.torvenor.sdk.kyc;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import in.torvenor.sdk.kyc.mlkit.TorvenorMLCameraFragment;
import in.torvenor.sdk.kyc.nativeflow.TorvenorIDCardType;
import in.torvenor.sdk.kyc.nativeflow.TorvenorTaskRequest;
import in.torvenor.sdk.kyc.nativeflow.TorvenorTaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import common.DigioConfig;
import common.DigioEnvironment;
import common.DigioTaskResult;
import callback.DigioCallback;

/**
 * Implementing the callback interface is what lets each flow pass this to start, so success,
 * failure and event calls land in the three override methods below.
 */
public class TestActivity extends AppCompatActivity implements DigioCallback {
    /**
     * Checked as a group by hasPermissions; if even one is missing, the whole array is requested
     * again, and the grant results come back in this same order, with RECORD_AUDIO first.
     */
    public String[] requiredPermissions = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public EditText customerIdField, maskNumberField;
    public ImageView imageView;
    public Button chooserButton, cam2Button, camWithoutLivenessButton, normalSelfieButton, camButton, faceMatchButton, bothSideIdButton, nativeKycButton;

    public boolean canRequestPermissions = true;
    public TextView maskTextView, responseTextView;
    public EditText idDocField;
    public String pendingMessage = "", lastMessage = "";
    public BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        }
    };
    public Button startButton;
    /**
     * Text of the JSON array built by buildRequestJson during onCreate; it stays null if building
     * throws, because the assignment comes after every put.
     */
    public String requestJson;
    public TorvenorMLCameraFragment cameraFragment = null;


    /**
     * Only task1 is handed to start, so the session runs a single offline KYC task with face match
     * on and a minimum score of 50; the id and selfie requests built below never reach the
     * session.
     */
    public void startChooserFlow() {
        TorvenorTaskRequest aadhaar = new TorvenorTaskRequest();
        ArrayList<TorvenorIDCardType> numberList = new ArrayList<>();
        aadhaar.setTaskType(TorvenorTaskType.OFFLINE_KYC);
        aadhaar.setFaceMatch(true);
        aadhaar.setMinimumFaceMatch(50);
        List<TorvenorTaskRequest> task1 = new ArrayList<>();
        task1.add(aadhaar);

        TorvenorTaskRequest id = new TorvenorTaskRequest();
        id.setFaceMatch(false);
        id.setBothSide(false);
        id.setTaskType(TorvenorTaskType.ID_ANALYSIS);
        ArrayList<TorvenorIDCardType> idDocList = new ArrayList<>();

        TorvenorTaskRequest selfie = new TorvenorTaskRequest();
        selfie.setFaceMatch(true);
        selfie.setTaskType(TorvenorTaskType.ID_ANALYSIS);
        ArrayList<TorvenorIDCardType> selfieSubType = new ArrayList<>();

        DigioConfig config = new DigioConfig();
        config.setEnvironment(DigioEnvironment.SANDBOX);
        TorvenorStateLessSession stateLessSession = new TorvenorStateLessSession();
        // initialize runs before start in every stateless flow here; any exception from either
        // call is printed and nothing is shown on screen.
        try {
            stateLessSession.initialize(this, config, "YOUR_CLIENT_ID", "YOUR_ACCESS_TOKEN");
            stateLessSession.start(task1, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests ID analysis of both sides of the card with face match off, passes an empty
     * allowed-subtype list, and sets the primary and secondary colors from colour resources.
     */
    public void startIdAnalysisFlow() {
        List<TorvenorTaskRequest> list = new ArrayList<>();

        ArrayList<TorvenorIDCardType> idSubTypes = new ArrayList<>();

        TorvenorTaskRequest idAnalysis = new TorvenorTaskRequest();
        idAnalysis.setFaceMatch(false);
        idAnalysis.setBothSide(true);
        idAnalysis.setTaskType(TorvenorTaskType.ID_ANALYSIS);
        idAnalysis.setAllowedSubTypes(idSubTypes);
        list.add(idAnalysis);

        DigioConfig config = new DigioConfig();
        config.setEnvironment(DigioEnvironment.SANDBOX);
        config.setPrimaryColor(R.color.torvenorTest);
        config.setSecondaryColor(R.color.torvenorTest2);


        TorvenorStateLessSession session = new TorvenorStateLessSession();
        try {
            session.initialize(this, config, "YOUR_CLIENT_ID", "YOUR_ACCESS_TOKEN");
            session.start(list, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Both-side ID analysis with face match, verification and face detection all off; the minimum
     * score of 60 is set even though face match is off.
     */
    public void startIdAnalysis() {
        List<TorvenorTaskRequest> list = new ArrayList<>();

        ArrayList<TorvenorIDCardType> idDocList = new ArrayList<>();


        TorvenorTaskRequest aadhaarOffline = new TorvenorTaskRequest();
        aadhaarOffline.setFaceMatch(false);
        aadhaarOffline.setBothSide(true);
        aadhaarOffline.setVerify(false);
        aadhaarOffline.setMinimumFaceMatch(60);
        aadhaarOffline.setEnableFaceDetection(false);
        aadhaarOffline.setTaskType(TorvenorTaskType.ID_ANALYSIS);


        list.add(aadhaarOffline);


        DigioConfig config = new DigioConfig();
        config.setEnvironment(DigioEnvironment.SANDBOX);


        TorvenorStateLessSession session = new TorvenorStateLessSession();

        try {
            session.initialize(this, config, "YOUR_CLIENT_ID", "YOUR_ACCESS_TOKEN");
            session.start(list, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Limits the allowed subtypes to DRIVING_LICENSE, scans one side only, and turns on face
     * detection and face match with a low minimum score of 30.
     */
    public void startDrivingLicenseAnalysis() {
        List<TorvenorTaskRequest> list = new ArrayList<>();

        ArrayList<TorvenorIDCardType> idDocList = new ArrayList<>();
        TorvenorTaskRequest drivingLicense = new TorvenorTaskRequest();
        drivingLicense.setFaceMatch(true);
        drivingLicense.setBothSide(false);
        drivingLicense.setVerify(false);
        drivingLicense.setMinimumFaceMatch(30);
        drivingLicense.setEnableFaceDetection(true);
        drivingLicense.setTaskType(TorvenorTaskType.ID_ANALYSIS);
        idDocList.add(TorvenorIDCardType.DRIVING_LICENSE);
        drivingLicense.setAllowedSubTypes(idDocList);
        list.add(drivingLicense);
        DigioConfig config = new DigioConfig();
        config.setEnvironment(DigioEnvironment.SANDBOX);
        TorvenorStateLessSession torvenor = new TorvenorStateLessSession();
        try {
            torvenor.initialize(this, config, "YOUR_CLIENT_ID", "YOUR_ACCESS_TOKEN");
            torvenor.start(list, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Offline KYC without face match; the minimum score of 50 is set but face match is switched
     * off.
     */
    public void startOfflineKyc() {
        List<TorvenorTaskRequest> list = new ArrayList<>();

        ArrayList<TorvenorIDCardType> idDocList = new ArrayList<>();
        TorvenorTaskRequest taskRequest = new TorvenorTaskRequest();
        taskRequest.setTaskType(TorvenorTaskType.OFFLINE_KYC);
        taskRequest.setFaceMatch(false);
        taskRequest.setMinimumFaceMatch(50);

        list.add(taskRequest);

        DigioConfig config = new DigioConfig();
        config.setEnvironment(DigioEnvironment.SANDBOX);
        TorvenorStateLessSession stateLessSession = new TorvenorStateLessSession();
        try {
            stateLessSession.initialize(this, config, "YOUR_CLIENT_ID", "YOUR_ACCESS_TOKEN");
            stateLessSession.start(list, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Selfie task with face detection and liveness on; setNumberOfDetection(3) is passed along
     * together with the liveness setting, and matching needs a score of 60.
     */
    public void startSelfieCapture() {
        List<TorvenorTaskRequest> list = new ArrayList<>();

        ArrayList<TorvenorIDCardType> idDocList = new ArrayList<>();
        TorvenorTaskRequest selfie = new TorvenorTaskRequest();
        selfie.setFaceMatch(true);
        selfie.setBothSide(false);
        selfie.setVerify(false);
        selfie.setMinimumFaceMatch(60);
        selfie.setEnableFaceDetection(true);
        selfie.setLivenessOn(true);
        selfie.setNumberOfDetection(3);


        selfie.setTaskType(TorvenorTaskType.SELFIE);

        list.add(selfie);


        DigioConfig config = new DigioConfig();
        config.setEnvironment(DigioEnvironment.SANDBOX);
        TorvenorStateLessSession session = new TorvenorStateLessSession();
        try {
            session.initialize(this, config, "YOUR_CLIENT_ID", "YOUR_ACCESS_TOKEN");
            session.start(list, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Unlike the stateless flows this one throws, so the native button's listener catches and
     * prints; start takes no task list or callback, so the session works with just the config and
     * credentials.
     */
    public void startNativeKyc() throws Exception {
        DigioConfig torvenorConfig = new DigioConfig();
        torvenorConfig.setEnvironment(DigioEnvironment.SANDBOX);
        torvenorConfig.setPrimaryColor(R.color.torvenorTest);
        torvenorConfig.setSecondaryColor(R.color.torvenorTest2);

        Map<String, Object> extras = new HashMap<>();
        extras.put("hello", "hello hello");

        TorvenorNativeSession torvenorNativeSession = new TorvenorNativeSession();
        torvenorNativeSession.initialize(this, torvenorConfig, "YOUR_CLIENT_ID", "YOUR_ACCESS_TOKEN");
        torvenorNativeSession.start();
    }


    /**
     * Checks every entry instead of stopping at the first denial, so it returns false if any
     * permission is missing; an empty array returns true.
     */
    public final boolean hasPermissions(String[] permissions) {
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    public final void requestAppPermissions(String[] permissions, int requestCode) {
        // The call returns at once; the user's answer arrives later in onRequestPermissionsResult
        // with the same request code (1000 from onCreate).
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the request is interrupted, which is why the length is
        // checked before reading index 0, the RECORD_AUDIO result.
        if (grantResults != null && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    // Copies the pressed view's text to the clipboard while the menu is built
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "Copy");
        menu.setHeaderTitle("Copy text");
        // The cast assumes the menu was registered on a TextView; any other view type throws
        // ClassCastException here.
        TextView textView = (TextView) v;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", textView.getText());
        clipboard.setPrimaryClip(clip);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; an id missing from activity_test
        // gives null and a NullPointerException when its listener is attached.
        setContentView(R.layout.activity_test);
        // The permission request is asynchronous, so the buttons are wired and usable before the
        // user answers.
        if (!hasPermissions(requiredPermissions)) {
            this.requestAppPermissions(this.requiredPermissions, 1000);
        }
        buildRequestJson();

        customerIdField = findViewById(R.id.customer_identifier);
        maskNumberField = findViewById(R.id.maskNumer);


        maskTextView = findViewById(R.id.txt_mask);
        faceMatchButton = findViewById(R.id.face_match);
        bothSideIdButton = findViewById(R.id.both_side_id);
        idDocField = findViewById(R.id.id_doc);
        imageView = findViewById(R.id.image);
        chooserButton = findViewById(R.id.btn_Chooser);
        cam2Button = findViewById(R.id.btn_cam2);
        camWithoutLivenessButton = findViewById(R.id.btn_cam_without_liveness);
        normalSelfieButton = findViewById(R.id.btn_normal_selfie);
        camButton = findViewById(R.id.btn_cam);
        responseTextView = findViewById(R.id.txt_response);
        // Scrolling movement plus selectable text lets long JSON responses be scrolled and copied.
        responseTextView.setMovementMethod(new ScrollingMovementMethod());
        responseTextView.setTextIsSelectable(true);
        // Each listener runs the method it calls, whatever its field name says: normalSelfieButton
        // starts ID analysis, faceMatchButton starts the driving licence analysis, and
        // bothSideIdButton starts the both-side flow.
        cam2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSelfieCapture();
            }
        });

        camWithoutLivenessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSelfieWithoutLiveness();
            }
        });

        bothSideIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIdAnalysisFlow();
            }
        });

        faceMatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDrivingLicenseAnalysis();
            }
        });

        normalSelfieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIdAnalysis();
            }
        });

        chooserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startChooserFlow();
            }
        });
        camButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startOfflineKyc();
            }
        });

        // The text is read only when the field loses focus, by way of the static
        // getMaskNumberField accessor.
        maskNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String maskNumber = getMaskNumberField(TestActivity.this).getText().toString();
                }
            }
        });

        startButton = findViewById(R.id.start_button);
        // Starts the session that takes its inputs from the ID document and customer identifier
        // fields, not from a task list.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startSdkSession();

            }
        });

        nativeKycButton = findViewById(R.id.native_kyc_button);
        nativeKycButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startNativeKyc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Results can arrive off the main thread, so the text update goes through runOnUiThread, which
     * posts it to the main thread or runs it at once if already there.
     */
    @Override
    public void onTorvenorResponseSuccess(List<? extends DigioTaskResult> results) {
        new StringBuilder().append("callback success ").append(results);

        // Reads each result's response JSON in turn; an empty result list skips the loop and still
        // shows the list text.
        for (DigioTaskResult result : results) {
            JSONObject json = result.response;
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                responseTextView.setText("sucess: " + results.toString());

            }
        });
    }

    /**
     * Same main-thread handoff as the success path, with a different prefix so the two cases can
     * be told apart on screen.
     */
    @Override
    public void onTorvenorResponseFailure(List<? extends DigioTaskResult> results) {
        new StringBuilder().append("callback failure ").append(results);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                responseTextView.setText("Failure: " + results.toString());

            }
        });
    }

    @Override
    public void onTorvenorEvent(JSONObject jsonObject) {
        new StringBuilder().append("callback eventTarcker ").append(jsonObject);
        Toast toast = Toast.makeText(TestActivity.this, jsonObject.toString(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();

    }


    /**
     * Static accessor used by the focus listener to reach the field through the outer activity.
     */
    public static EditText getMaskNumberField(TestActivity activity) {
        return activity.maskNumberField;
    }

    /**
     * Five task objects are built, but only the offline KYC one is put in the array, so
     * requestJson ends up as a one-element array holding type aadhaar_offline and title Offline
     * KYC.
     */
    public void buildRequestJson() {
        try {
            JSONArray jsonArray = new JSONArray();

            JSONObject videoTask = new JSONObject();
            videoTask.put("type", "video");
            videoTask.put("method", "otp_audio");
            videoTask.put("title", "Video Authentication KYC");

            JSONObject panStrictTask = new JSONObject();
            panStrictTask.put("type", "image");
            panStrictTask.put("title", "PAN Card - Front With Strict Validation On");
            panStrictTask.put("strict_validation_type", "PAN");

            JSONObject panTask = new JSONObject();
            panTask.put("type", "image");
            panTask.put("title", "PAN Card - Fron Without Strict Validation On");

            JSONObject selfieTask = new JSONObject();
            selfieTask.put("type", "selfie");
            selfieTask.put("title", "Selfie Authentication KYC");

            JSONObject offlineKycTask = new JSONObject();
            offlineKycTask.put("type", "aadhaar_offline");
            offlineKycTask.put("title", "Offline KYC");

            jsonArray.put(offlineKycTask);
            requestJson = jsonArray.toString();
            new StringBuilder().append("The JSON arry is ").append(requestJson);
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
    }

    /**
     * The session gets only the config here; the document ID and customer ID are read from the
     * fields at click time and trimmed, so " ABC " is sent as "ABC".
     */
    public void startSdkSession() {
        try {
            DigioConfig config = new DigioConfig();
            config.setEnvironment(DigioEnvironment.SANDBOX);
            config.setPrimaryColor(R.color.torvenorTest);
            config.setSecondaryColor(R.color.torvenorTest2);
            TorvenorSession torvenorSession = new TorvenorSession();
            torvenorSession.initialize(this, config);
            torvenorSession.start(idDocField.getText().toString().trim(), customerIdField.getText().toString().trim());

        } catch (TorvenorErrors e) {
            e.printStackTrace();
            Toast.makeText(TestActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as startSelfieCapture except that setLivenessOn and setNumberOfDetection are never
     * called, so those keep the request's own defaults.
     */
    public void startSelfieWithoutLiveness() {
        List<TorvenorTaskRequest> list = new ArrayList<>();

        ArrayList<TorvenorIDCardType> idDocList = new ArrayList<>();
        TorvenorTaskRequest selfie = new TorvenorTaskRequest();
        selfie.setFaceMatch(true);
        selfie.setBothSide(false);
        selfie.setVerify(false);
        selfie.setMinimumFaceMatch(60);
        selfie.setEnableFaceDetection(true);


        selfie.setTaskType(TorvenorTaskType.SELFIE);

        list.add(selfie);


        DigioConfig config = new DigioConfig();
        config.setEnvironment(DigioEnvironment.SANDBOX);
        TorvenorStateLessSession session = new TorvenorStateLessSession();
        try {
            session.initialize(this, config, "YOUR_CLIENT_ID", "YOUR_ACCESS_TOKEN");
            session.start(list, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
