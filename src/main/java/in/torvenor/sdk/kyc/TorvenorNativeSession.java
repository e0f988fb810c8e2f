/*
 * Launches TorvenorMainActivity in native_session mode from a headless fragment and hands the
 * outcome back to the host activity. initialize picks the API URL for the environment and stores
 * the credentials and theme. start registers an event receiver and adds the fragment, and onCreate
 * then launches the activity for a result, using those fields as extras. onActivityResult turns
 * the returned code and message into JSON, passes it to a public method on the host found by
 * reflection, and removes the fragment.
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

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import common.DigioConfig;
import common.DigioEnvironment;
import settings.KycSettings;
import common.KeyResolver;

/**
 * Fragment that launches TorvenorMainActivity with session_type "native_session". It passes the
 * result to the host activity by calling public methods on it, found by reflection.
 */
public class TorvenorNativeSession extends Fragment{
    /**
     * Copied into the launch intent by onCreate; resetState blanks both credentials but keeps
     * logo, which only initialize replaces.
     */
    public String clientId, clientSecret, logo;
    public String baseUrl;
    /**
     * Set by initialize, and replaced with getActivity() in onReceive and onActivityResult before
     * any host method is called through it.
     */
    public AppCompatActivity activity;
    /**
     * True only after initialize has passed its environment check; start throws INIT_NOT_CALLED
     * while it is false.
     */
    public boolean initialized = false;
    public DigioEnvironment environment;
    /**
     * Host class name for the Class.forName lookups; onReceive and onActivityResult set it, so the
     * notify methods need one of them to have run first.
     */
    public String callerClassName;
    /**
     * These optional request fields are not touched by initialize or resetState, so values set on
     * the instance are kept across initialize calls and sent only when non-empty.
     */
    public String referenceId;
    public String uniqueRequestId;

    public HashMap<String, String> additionalData;



    public BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(KeyResolver.resolve(activity, "TORVENOR_EVENT_TRACKER_KEY"))) {

                String message = intent.getStringExtra("message");
                activity = (AppCompatActivity) getActivity();
                callerClassName = activity.getClass().getName();

                Class[] responseParameter = {JSONObject.class};
                JSONObject respObj = null;
                try {
                    respObj = new JSONObject().put("event", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Object[] parameters = {respObj};

                // The event is forwarded to the host activity by reflection
                try {
                    Class<?> c = Class.forName(callerClassName);
                    // The host must declare a public onTorvenorNativeEventTracker(JSONObject),
                    // because getMethod finds only public methods. If the lookup or the call
                    // fails, the event is dropped without notice.
                    Method method = c.getMethod("onTorvenorNativeEventTracker", responseParameter);
                    method.invoke(activity, parameters);

                } catch (Exception ex) {
                }

            }
        }
    };


    /**
     * Uses the activity field as the broadcast context, so initialize must have set it; start
     * calls this before adding the fragment.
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
    }

    /**
     * Leaves environment, baseUrl, logo and the optional request fields as they are.
     */
    public final void resetState() {
        activity = null;
        clientId = "";
        clientSecret = "";
    }

    /**
     * The environment must be SANDBOX or PRODUCTION. Null or any other value throws INVALID_INPUT
     * after resetState has already run and initialized has been set to false.
     */
    public void initialize(AppCompatActivity activity, DigioConfig config, String clientId, String clientSecret) throws Exception{

        resetState();
        this.initialized = false;
        if (config.environment != null && config.environment.equals(DigioEnvironment.SANDBOX)) {
            baseUrl = KycSettings.kycApiUrl(false);
        } else if (config.environment != null && config.environment.equals(DigioEnvironment.PRODUCTION)) {
            baseUrl = KycSettings.kycApiUrl(true);
        } else {
            throw new TorvenorErrors(TorvenorErrors.TorvenorError.INVALID_INPUT, "Invalid value for Torvenor Environment");
        }

        this.activity = activity;
        this.logo = config.getLogo();
        this.environment = config.environment;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.initialized = true;

        // The config's colours and font are stored through the TorvenorTheme singleton on every
        // initialize call.
        TorvenorTheme torvenorTheme = TorvenorTheme.getInstance();
        torvenorTheme.setPrimaryColor(activity, config.getPrimaryColor());
        torvenorTheme.setSecondaryColor(activity, config.getSecondaryColor());
        torvenorTheme.setFontFamily(activity, config.getFontFamily());
    }


    /**
     * Looks up a public onTorvenorNativeKycFailure(JSONObject) on the host class and invokes it on
     * activity; a missing method and a failing call each show their own short toast, and nothing
     * is rethrown.
     */
    public final void notifyKycFailure(JSONObject respObj) {
        Class[] responseParameter = {JSONObject.class};
        Object[] parameters = {respObj};

        try {
            Class<?> c = Class.forName(callerClassName);
            Method method = c.getMethod("onTorvenorNativeKycFailure", responseParameter);
            try {
                method.invoke(activity, parameters);
            } catch (Exception ex) {
                Toast.makeText(activity, "Error while trying to call onTorvenorNativeKycFailure", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            Toast.makeText(activity, "onTorvenorNativeKycFailure method not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same reflective path as notifyKycFailure, aimed at onTorvenorNativeKycSuccess(JSONObject).
     */
    public final void notifyKycSuccess(JSONObject respObj) {
        Class[] responseParameter = {JSONObject.class};
        Object[] parameters = {respObj};

        try {
            Class<?> c = Class.forName(callerClassName);
            Method method = c.getMethod("onTorvenorNativeKycSuccess", responseParameter);
            try {
                method.invoke(activity, parameters);
            } catch (Exception ex) {
                Toast.makeText(activity, "Error while trying to call onTorvenorNativeKycSuccess", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            Toast.makeText(activity, "onTorvenorNativeKycSuccess method not found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Throws INIT_NOT_CALLED until initialize succeeds; then records an analytics event, registers
     * the receiver and adds this fragment without a tag, and once that transaction runs onCreate
     * launches the activity.
     */
    public void start() throws Exception {

        if (!initialized) {
            throw new TorvenorErrors(TorvenorErrors.TorvenorError.INIT_NOT_CALLED);
        }

        TorvenorAnalytics.trackEvent(activity, 15);

        registerEventReceiver();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(this, null).commit();
    }

    /**
     * Success needs code 1001 and an intent with extras, and its message extra is parsed as the
     * JSON sent to onTorvenorNativeKycSuccess; 1004 and every other code go to
     * onTorvenorNativeKycFailure as {code, message}.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = null;
        activity = (AppCompatActivity) getActivity();
        callerClassName = activity.getClass().getName();

        // A 1001 result without an intent or extras fails this test and lands in the generic
        // failure branch.
        if(data != null && data.getExtras() != null && resultCode== 1001)
        {
            message = data.getStringExtra("message");
            try {
                JSONObject respObj = new JSONObject(message);
                this.notifyKycSuccess(respObj);
            } catch (Exception e) {
            }
        }else if(data != null && resultCode== 1004){
            // The message may be null here; JSONObject.put with a null value removes the key, so
            // the host then gets only code.
            message = data.getStringExtra("message");
            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("code", resultCode);
                jsObj.put("message", message);
                this.notifyKycFailure(jsObj);
            }catch (Exception e){
            }
        } else {

            try {

                // Example: code 0 with no intent gives {"code":0,"message":"KYC Failure"}.
                message = data != null ? data.getStringExtra("message") : null;
                if (message == null) {
                    message = "KYC Failure";
                }

                JSONObject jsObj = new JSONObject();
                jsObj.put("code", resultCode);
                jsObj.put("message", message);
                this.notifyKycFailure(jsObj);
            }catch (Exception e){
            }
        }

        // The fragment is removed after every result; if that throws, a toast asks the user to
        // press back.
        try {
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(this).commit();
        } catch (Exception e) {
            Toast.makeText(activity, "Press back to go to original screen.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs once start's transaction adds the fragment; it launches TorvenorMainActivity with
     * request code 1, so the result returns to onActivityResult above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent(this.getActivity(), TorvenorMainActivity.class);
            // With a null environment, toString throws, the empty catch swallows it and no
            // activity is launched.
            intent.putExtra("environment", this.environment.toString());
            intent.putExtra("base_url", baseUrl);
            intent.putExtra("client_id", this.clientId);
            intent.putExtra("client_secret", this.clientSecret);
            intent.putExtra("session_type", "native_session");

            // Logo, reference id, request id and additional data are added only when non-empty, so
            // the launched screen sees a missing extra rather than an empty value.
            if (this.logo != null && !"".equals(this.logo)) {
                intent.putExtra("logo", this.logo);
            }

            if(referenceId!= null && !"".equals(referenceId))
            {
                intent.putExtra("reference_id", referenceId);

            }
            if(uniqueRequestId != null && !"".equals(uniqueRequestId)){
                intent.putExtra("unique_request_id", uniqueRequestId);

            }

            if (additionalData != null && additionalData.size() > 0) {
                intent.putExtra("additional_data", additionalData);
            }
            startActivityForResult(intent, 1);

        } catch(Exception ex){

        }
    }



}
