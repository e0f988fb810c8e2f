/*
 * Runs a list of verification tasks one after another from a headless fragment and reports all
 * their results to a callback. initialize picks the API URL and stores credentials and theme.
 * start takes the tasks and callback, registers an event receiver and adds the fragment. onCreate
 * then points the ResultHandler singleton at this fragment and launches the task at
 * currentTaskIndex. Each result received in onResult is appended to results: codes 1006, 1001 and
 * 10011 advance to the next task, and any other code ends the run with a failure report. Running
 * past the last task reports the whole list as success, and either end removes the fragment.
 */
package in.torvenor.sdk.kyc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.torvenor.sdk.kyc.nativeflow.TorvenorIDAnalysisActivity;
import in.torvenor.sdk.kyc.nativeflow.TorvenorIDCardType;
import in.torvenor.sdk.kyc.nativeflow.TorvenorTaskRequest;
import in.torvenor.sdk.kyc.nativeflow.TorvenorTaskType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import common.DigioConfig;
import common.DigioEnvironment;
import settings.KycSettings;
import common.DigioTaskResult;
import common.KeyResolver;
import callback.DigioCallback;
import callback.ResultHandler;

/**
 * Fragment that runs a list of TorvenorTaskRequest in order, each in TorvenorIDAnalysisActivity. It
 * keeps one DigioTaskResult per task and reports the list to a DigioCallback. Task results arrive
 * through ResultHandler in onResult, not onActivityResult.
 */
public class TorvenorStateLessSession extends Fragment implements ResultHandler.ResultListener {

    /**
     * Copied into every task's launch intent; resetState blanks the credentials but keeps logo.
     */
    public String clientId, clientSecret, logo;
    public AppCompatActivity activity;
    public DigioEnvironment environment;
    public boolean initialized = false;
    /**
     * Set by start and read by index in onResult and startTask; resetState leaves it as it is.
     */
    public List<TorvenorTaskRequest> tasks;
    /**
     * Receives one entry per finished task, in task order, and the same list object is handed to
     * the callback at the end.
     */
    public List<DigioTaskResult> results = new ArrayList<>();
    /**
     * Index into tasks of the running task. resetState sets this back to 0 and starts a new
     * results list, so a reused instance begins a fresh run.
     */
    public int currentTaskIndex = 0;
    /**
     * When a call on it throws, including when it is null, the code casts getActivity() to
     * DigioCallback and calls that, so a host used without a listener must implement
     * DigioCallback.
     */
    public DigioCallback listener = null;
    /**
     * Chosen through KycSettings.kycApiUrl and sent as base_url with every task.
     */
    public String baseUrl;
    public String referenceId;
    public String uniqueRequestId;

    /**
     * Registered by start and unregistered in onDetach.
     */
    public BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(KeyResolver.resolve(activity, "TORVENOR_EVENT_TRACKER_KEY"))) {

               String message = intent.getStringExtra("message");

                JSONObject respObj = null;
                try {
                    // If put throws, null is forwarded in place of the event object.
                    respObj = new JSONObject().put("event", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Falls back to the host activity when no listener is set
                try{
                  listener.onTorvenorEvent(respObj);
                }catch (Exception e){
                    listener = (DigioCallback) getActivity();
                    listener.onTorvenorEvent(respObj);
                }


            }
        }
    };

    /**
     * Receives the outcome of the running task through ResultHandler. The three handled codes
     * record a passed result and start the next task; any other code records a failed result,
     * reports and stops. In every case currentTaskIndex must point at the task that just ran.
     */
    @Override
    public void onResult(int errorCode, String message, String selfie_uri,
                  String aadhaarImageFront, String aadhaarImageBack) {

        activity = (AppCompatActivity) getActivity();

        // Example: 1006 with an empty message stores {"message":"ID card analysis failure"} plus
        // selfie_uri, id_front_uri and id_back_uri, marked as passed.
        if (errorCode == 1006) {

            try {
                // The default text is not JSON; such text is kept under "message" instead.
                if (message == null || message.equals("")) {
                    message = "ID card analysis failure";
                }
                JSONObject responseObject = parseMessage(message);
                responseObject.put("selfie_uri", selfie_uri);
                responseObject.put("id_front_uri", aadhaarImageFront);
                responseObject.put("id_back_uri", aadhaarImageBack);

                // If building the result throws, no entry is added but the run still moves on, so
                // results can end up shorter than tasks.
                DigioTaskResult result = new DigioTaskResult(tasks.get(currentTaskIndex), responseObject, true);
                results.add(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The pre-increment moves the index first, so startTask launches the next task or,
            // after the last one, sends the final report.
            startTask(++currentTaskIndex);
        } else if (errorCode == 1001) {

            try {
                if (message == null || message.equals("")) {
                    message = "KYC failure";
                }
                // Only selfie_uri is added for 1001; the ID image arguments are not stored.
                JSONObject responseObject = parseMessage(message);
                responseObject.put("selfie_uri", selfie_uri);
                DigioTaskResult result = new DigioTaskResult(tasks.get(currentTaskIndex), responseObject, true);
                results.add(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            startTask(++currentTaskIndex);
        }else if (errorCode == 10011) {

            try {
                JSONObject responseObject = new JSONObject();
                // Here the message argument itself is stored as selfie_uri, with the code under
                // responseCode.
                responseObject.put("selfie_uri", message);
                responseObject.put("responseCode", errorCode);
                DigioTaskResult result = new DigioTaskResult(tasks.get(currentTaskIndex), responseObject, true);
                results.add(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startTask(++currentTaskIndex);

        }
        else {
            try {
                if (message == null || message.equals("")) {
                    message = "KYC Failure";
                }
                JSONObject responseObject = new JSONObject();
                responseObject.put("responseCode", errorCode);
                responseObject.put("message", message);
                // The failed task is recorded with false after the earlier results, and no later
                // task is started.
                DigioTaskResult result = new DigioTaskResult(tasks.get(currentTaskIndex), responseObject, false);
                results.add(result);

                reportResults(results);
                try {
                    FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                    // commitAllowingStateLoss lets the removal proceed after the host has saved
                    // its state, where a plain commit would throw IllegalStateException.
                    fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                } catch (Exception e) {
                    Toast.makeText(activity, "Press back to go to original screen.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns the message as a JSON object when it parses, and otherwise wraps the raw text as
     * {"message": text}.
     */
    private static JSONObject parseMessage(String message) throws JSONException {
        try {
            return new JSONObject(message);
        } catch (JSONException e) {
            return new JSONObject().put("message", message);
        }
    }

    /**
     * A null tasks list takes the same path as running past the end and reports the current
     * results as success.
     */
    public final void startTask(int taskNumber) {

        // Past the last task, all results go to onTorvenorResponseSuccess. Example: 3 tasks that all
        // pass lead to startTask(3), which reports 3 results.
        if (tasks != null && taskNumber < tasks.size()) {
            TorvenorTaskRequest request = tasks.get(taskNumber);
            TorvenorAnalytics.trackTask(activity,request.getTaskType().name());

            switch (request.getTaskType()) {
                case ID_ANALYSIS:
                case SELFIE:
                    launchIdAnalysis(request.getAllowedSubTypes(), request.isFaceMatch(), request.isBothSide(), request.isVerify(), request.getTaskType(),
                            request.getMinimumFaceMatch(),request.isEnableFaceDetection(), request.isLivenessOn(), request.getNumberOfDetection());
                    break;

                // Offline KYC always sends both_side as false, whatever the request says.
                case OFFLINE_KYC:
                    launchIdAnalysis(request.getAllowedSubTypes(), request.isFaceMatch(), false, request.isVerify(),
                            request.getTaskType(), request.getMinimumFaceMatch(),request.isEnableFaceDetection(),
                            request.isLivenessOn(), request.getNumberOfDetection());
                    break;


            }

        } else {

            this.reportPartialResults(results);
            try {
                FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (Exception e) {
                Toast.makeText(activity, "Press back to go to original screen.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Builds the extras for TorvenorIDAnalysisActivity from the arguments and session fields and
     * starts it with request code 90; startTask maps each TorvenorTaskRequest getter onto these
     * parameters.
     */
    public final void launchIdAnalysis(List<TorvenorIDCardType> types, boolean faceMatch, boolean bothSides, boolean normalizeOrientation, TorvenorTaskType taskType,
                                  int faceMatchPercentage, boolean enable, boolean livenessOn, int noOfDetection) {
        boolean validateIdTypes = true;
        Intent analyzerIntent = new Intent(activity, TorvenorIDAnalysisActivity.class);

        // Without given ID types every supported type is accepted
        if (taskType.name().equals("ID_ANALYSIS") && (types == null || types.size() == 0)) {
            if (types == null) {
                types = new ArrayList<>();
            }
            // When an empty list was passed in, these four types are appended to that same list
            // object.
            types.add(TorvenorIDCardType.PAN);
            types.add(TorvenorIDCardType.VOTER_ID);
            types.add(TorvenorIDCardType.PASSPORT);
            types.add(TorvenorIDCardType.DRIVING_LICENSE);
            // Default lists go out with ID_TYPE_VALIDATE false; a list given by the caller keeps
            // it true.
            validateIdTypes = false;
        }
        analyzerIntent.putExtra("environment", this.environment.toString());
        analyzerIntent.putExtra("base_url", baseUrl);
        analyzerIntent.putExtra("client_id", this.clientId);
        analyzerIntent.putExtra("client_secret", this.clientSecret);
        analyzerIntent.putExtra("face_match", faceMatch);
        analyzerIntent.putExtra("both_side", bothSides);
        // normalizeOrientation is sent under the key verify; startTask fills it from
        // request.isVerify().
        analyzerIntent.putExtra("verify", normalizeOrientation);
        analyzerIntent.putExtra("enableFaceDetection", enable);
        analyzerIntent.putExtra("task_type", taskType.name());
        analyzerIntent.putExtra("face_match_percent", faceMatchPercentage);
        analyzerIntent.putExtra("ID_TYPE_VALIDATE", validateIdTypes);
        analyzerIntent.putExtra("liveness_on", livenessOn);
        analyzerIntent.putExtra("number_detection", noOfDetection);


        // The raw cast needs types to be an ArrayList at run time; any other List implementation
        // throws ClassCastException here.
        analyzerIntent.putParcelableArrayListExtra("ID_TYPE_LIST", (ArrayList) types);

        if (this.logo != null && !"".equals(this.logo)) {
            analyzerIntent.putExtra("logo", this.logo);
        }


        // Reference and request ids go out only when non-empty, as in the other sessions.
        if (referenceId != null && !"".equals(referenceId)) {
            analyzerIntent.putExtra("reference_id", referenceId);

        }
        if (uniqueRequestId != null && !"".equals(uniqueRequestId)) {
            analyzerIntent.putExtra("unique_request_id", uniqueRequestId);
        }


        startActivityForResult(analyzerIntent, 90);
    }

    /**
     * Uses getEnvironment() for the same SANDBOX or PRODUCTION check as the other sessions. On
     * INVALID_INPUT, the earlier resetState has already cleared credentials, results and the
     * ResultHandler listener, and initialized stays false.
     */
    public void initialize(AppCompatActivity activity, DigioConfig config, String clientId, String clientSecret) throws Exception{

        resetState();
        this.initialized = false;

        if (config.getEnvironment() != null && config.getEnvironment().equals(DigioEnvironment.SANDBOX)) {
            baseUrl = KycSettings.kycApiUrl(false);
        } else if (config.getEnvironment() != null && config.getEnvironment().equals(DigioEnvironment.PRODUCTION)) {
            baseUrl = KycSettings.kycApiUrl(true);
        } else {
            throw new TorvenorErrors(TorvenorErrors.TorvenorError.INVALID_INPUT, "Invalid value for Torvenor Environment");
        }
        this.environment = config.getEnvironment();
        this.logo = config.getLogo();
        this.activity = activity;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.initialized = true;

        TorvenorTheme torvenorTheme = TorvenorTheme.getInstance();
        torvenorTheme.setPrimaryColor(activity, config.getPrimaryColor());
        torvenorTheme.setSecondaryColor(activity, config.getSecondaryColor());
        torvenorTheme.setFontFamily(activity, config.getFontFamily());

    }

    /**
     * Failure report: the results so far, ending with the failed task, go to
     * onTorvenorResponseFailure, with the host as fallback listener.
     */
    public final void reportResults(List<DigioTaskResult> results) {

        try {
            this.listener.onTorvenorResponseFailure(results);
        }catch (Exception e){
            listener = (DigioCallback) getActivity();
            this.listener.onTorvenorResponseFailure(results);
        }
    }

    /**
     * Success report after the last task: every collected result goes to
     * onTorvenorResponseSuccess, with the same host fallback.
     */
    public final void reportPartialResults(List<DigioTaskResult> results) {
        try {
            this.listener.onTorvenorResponseSuccess(results);
        }catch (Exception e){
            listener = (DigioCallback) getActivity();
            this.listener.onTorvenorResponseSuccess(results);
        }

    }

    /**
     * Uses the activity field as the broadcast context, so initialize must have set it.
     */
    public final void registerEventReceiver() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(eventReceiver,
                new IntentFilter(KeyResolver.resolve(activity, "TORVENOR_EVENT_TRACKER_KEY")));
    }

    public final void unregisterEventReceiver() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(eventReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterEventReceiver();
        // Clears the shared ResultHandler listener so it no longer points at this detached
        // fragment.
        ResultHandler.getInstance().setListener(null);
    }

    /**
     * Unlike the other sessions, this also nulls environment. results and currentTaskIndex start
     * afresh; tasks and listener are left as they are.
     */
    public final void resetState() {
        this.activity = null;
        this.results = new ArrayList<>();
        this.currentTaskIndex = 0;
        this.clientId = "";
        this.clientSecret = "";
        this.environment = null;
        // This clears whatever listener ResultHandler holds, even one belonging to another
        // session.
        ResultHandler.getInstance().setListener(null);
    }

    /**
     * Throws INIT_NOT_CALLED before initialize succeeds. The run begins at currentTaskIndex, which
     * initialize resets to 0.
     */
    public void start(List<TorvenorTaskRequest> taskRequests, DigioCallback listener) throws TorvenorErrors {
        if (!initialized) {
            throw new TorvenorErrors(TorvenorErrors.TorvenorError.INIT_NOT_CALLED);
        }

        // An empty list throws TORVENOR_TASK_INVALID_INPUT. A null list throws NullPointerException
        // from size(). A null listener is allowed; reports then fall back to the host.
        if (taskRequests.size() == 0) {
            throw new TorvenorErrors(TorvenorErrors.TorvenorError.TORVENOR_TASK_INVALID_INPUT);
        }

        this.tasks = taskRequests;
        this.listener = listener;

        TorvenorAnalytics.trackEvent(activity, 15);

        this.registerEventReceiver();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(this, null).commit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Made again by the system after a configuration change, the session no longer holds the
        // tasks the host gave it, nor their results: it starts nothing and reports nothing.
        if (tasks == null) {
            return;
        }

        try {
            // The listener is set before the first launch so the task's result can reach onResult;
            // it replaces any listener already set.
            ResultHandler.getInstance().setListener(this);
            startTask(currentTaskIndex);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
