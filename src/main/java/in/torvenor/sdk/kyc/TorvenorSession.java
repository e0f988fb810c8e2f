/*
 * Starts a workflow for one document in TorvenorMainActivity from a headless fragment and returns
 * the outcome to the host. initialize picks the gateway URL and theme, and start or startWithToken
 * store the document, customer and optional token before adding the fragment, whose onCreate
 * builds the launch intent. onActivityResult reads message, last_state, screen_name and step from
 * the result. It turns them into a success message or a JSON failure string, passes that with
 * documentId to the host by reflection and removes the fragment. Only documentId survives
 * recreation, and a recreated fragment does not launch again.
 */
package in.torvenor.sdk.kyc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

import common.DigioConfig;
import common.DigioEnvironment;
import settings.KycSettings;

/**
 * Fragment that starts TorvenorMainActivity with session_type "workflow_session" for one document.
 * The host gets the outcome through its public onTorvenorKycSuccess or onTorvenorKycFailure(String,
 * String).
 */
public class TorvenorSession extends Fragment{

    /**
     * Saved in onSaveInstanceState and restored in onCreate, so onActivityResult can still pass it
     * to the host after the fragment is recreated.
     */
    public String documentId;
    public String customerIdentifier;
    public String logo;
    /**
     * Empty after start; startWithToken sets it, and onCreate sends token_id only when it is
     * non-empty.
     */
    public String tokenId;
    /**
     * Chosen through KycSettings.kycGatewayUrl, whereas the other sessions use kycApiUrl.
     */
    public String baseUrl;
    public AppCompatActivity activity;
    public DigioEnvironment environment;
    public boolean initialized = false;
    /**
     * Set in onActivityResult from the attached activity before either notify method uses it with
     * Class.forName.
     */
    public String callerClassName;
    /**
     * resetState sets this to null, so it must be assigned after initialize to reach the launch
     * intent.
     */
    public HashMap<String, String> additionalData;

    /**
     * Throws INVALID_INPUT when the environment is null or neither SANDBOX nor PRODUCTION; by then
     * resetState has cleared the previous session and initialized stays false.
     */
    public void initialize(AppCompatActivity activity, DigioConfig config) throws Exception {

        resetState();
        this.initialized = false;

        if (config.environment != null && config.environment.equals(DigioEnvironment.SANDBOX)) {
            baseUrl = KycSettings.kycGatewayUrl(false);
        } else if (config.environment != null && config.environment.equals(DigioEnvironment.PRODUCTION)) {
            baseUrl = KycSettings.kycGatewayUrl(true);
        } else {
            throw new TorvenorErrors(TorvenorErrors.TorvenorError.INVALID_INPUT, "Invalid value for Torvenor Environment");
        }

        this.activity = activity;
        this.logo = config.getLogo();
        this.environment = config.environment;
        this.initialized = true;

        TorvenorTheme torvenorTheme = TorvenorTheme.getInstance();
        torvenorTheme.setPrimaryColor(activity, config.getPrimaryColor());
        torvenorTheme.setSecondaryColor(activity, config.getSecondaryColor());
        torvenorTheme.setFontFamily(activity, config.getFontFamily());
    }


    /**
     * Leaves logo, environment and baseUrl in place; a successful initialize overwrites them
     * afterwards.
     */
    public final void resetState() {
        activity = null;
        documentId = "";
        customerIdentifier = "";
        tokenId = "";

        if(additionalData!=null) {
            additionalData = null;
        }
    }

    /**
     * Equivalent to startWithToken with an empty token, so no token_id extra is sent.
     */
    @Deprecated
    public void start(String documentId, String customerIdentifier) throws Exception {

        if(!initialized){
            throw new TorvenorErrors(TorvenorErrors.TorvenorError.INIT_NOT_CALLED);
        }

        this.documentId = documentId;
        this.customerIdentifier = customerIdentifier;
        this.tokenId = "";

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(this, null).commit();
    }

    /**
     * Throws INIT_NOT_CALLED before initialize succeeds; the arguments are stored unchecked, and
     * once the added fragment is created onCreate launches the activity.
     */
    public void startWithToken(String documentId, String customerIdentifier, String tokenId) throws Exception {

        if(!initialized){
            throw new TorvenorErrors(TorvenorErrors.TorvenorError.INIT_NOT_CALLED);
        }

        this.documentId = documentId;
        this.customerIdentifier = customerIdentifier;
        this.tokenId = tokenId;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(this, null).commit();
    }

    /**
     * Code 1001 is reported as success; the TORVENOR_PERMISSIONS_REQUIRED code and every other
     * code are reported as failures, each with its own JSON layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = null;
        String state_code = null;
        String step = null;
        String screen_name = null;
        activity = (AppCompatActivity) getActivity();
        callerClassName = activity.getClass().getName();

        // Without an intent or extras, all four values stay null and the defaults below apply.
        if(data != null && data.getExtras() != null )
        {

            message = data.getStringExtra("message");
            state_code = data.getStringExtra("last_state");
            screen_name = data.getStringExtra("screen_name");
            step = data.getStringExtra("step");
        }
        if(resultCode == 1001){

            if(message == null){
                message = "KYC Success";
            }
            // Example: 1001 with no message extra calls onTorvenorKycSuccess(documentId, "KYC
            // Success").
            this.notifyKycSuccess(documentId, message);

        }
        else if(resultCode== TorvenorErrors.TorvenorError.TORVENOR_PERMISSIONS_REQUIRED.getErrorCode()){
            // The JSON replaces state_code; if building it throws, the returned last_state is
            // passed on unchanged.
            JSONObject jsObj = new JSONObject();
            try{

                jsObj.put("screen", screen_name);
                jsObj.put("message", message);
                jsObj.put("error_code", resultCode);
                state_code = jsObj.toString();
            }catch (Exception e){
            }

            this.notifyKycFailure(documentId, state_code);
        }
        else{

            if(message == null){
                message = "KYC Failure";
            }

         try {
             JSONObject jsObj = new JSONObject();

             // Without a last state the flow failed before the workflow started
             if (state_code == null) {
                 // Example: no extras and code 0 give screen and state_code both "starting_torvenor"
                 // and message "KYC Failure".
                 jsObj.put("screen", "starting_torvenor");
                 jsObj.put("state_code", "starting_torvenor");
                 jsObj.put("message", message);
                 state_code = jsObj.toString();

             } else {
                 // With a last state, the failure holds step, screen, message and the code; a null
                 // step or screen is dropped, because put with null removes the key.
                 jsObj = new JSONObject();
                 jsObj.put("step", step);
                 jsObj.put("screen", screen_name);
                 jsObj.put("message", message);
                 jsObj.put("error_code", resultCode);
                 state_code = jsObj.toString();

             }
         }catch(Exception e){
             e.printStackTrace();
         }

            this.notifyKycFailure(documentId, state_code);
        }

        // Removal follows every outcome; a toast asks the user to press back if it throws.
        try {
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(this).commit();
        }catch (Exception e){
            Toast.makeText(activity, "Press back to go to original screen.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up a public onTorvenorKycFailure(String, String) on the host class and invokes it on
     * activity with documentId and the failure text; a missing method and a failing call each show
     * their own toast, and nothing is rethrown.
     */
    public void notifyKycFailure(String documentId, String state_code){
        Class[] responseParameter = {String.class, String.class};
        Object[] parameters = {documentId, state_code};

        // Results are delivered to the host activity by reflection
        try {
            Class<?> c = Class.forName(callerClassName);
            Method method = c.getMethod("onTorvenorKycFailure", responseParameter);

            try{
                 method.invoke(activity, parameters);
            }catch (Exception ex){
                Toast.makeText(activity, "Error while trying to call onTorvenorKycFailure", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(activity, "onTorvenorKycFailure method not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same reflective path, calling onTorvenorKycSuccess(String, String) with documentId and the
     * success message.
     */
    public void notifyKycSuccess(String documentId, String message){
        Class[] responseParameter = {String.class, String.class};
        Object[] parameters = {documentId, message};

        try {
            Class<?> c = Class.forName(callerClassName);
            Method method = c.getMethod("onTorvenorKycSuccess", responseParameter);
            try{
                method.invoke(activity, parameters);
            }catch (Exception ex){
                Toast.makeText(activity, "Error while trying to call onTorvenorKycSuccess", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            Toast.makeText(activity, "onTorvenorKycSuccess method not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A restored fragment recovers documentId and returns here, so the activity is not
        // launched a second time.
        if (savedInstanceState != null) {
            documentId = savedInstanceState.getString("document_id");
            return;
        }

        try {
            // Built from the activity field, not getActivity(), so it relies on initialize having
            // set it.
            Intent intent = new Intent(this.activity, TorvenorMainActivity.class);
            intent.putExtra("document_id", documentId);
            intent.putExtra("customer_identifier", customerIdentifier);
            // A null environment makes toString throw; the catch prints the trace and nothing is
            // launched.
            intent.putExtra("environment", this.environment.toString());
            intent.putExtra("base_url", baseUrl);
            intent.putExtra("session_type", "workflow_session");

            if (this.logo != null && !"".equals(this.logo)) {
                intent.putExtra("logo", this.logo);
            }

            if (this.tokenId != null && !"".equals(this.tokenId)) {
                intent.putExtra("token_id", this.tokenId);
            }

            if (additionalData != null && additionalData.size() > 0) {
                intent.putExtra("additional_data", additionalData);
            }
            startActivityForResult(intent, 1);

        }catch (Exception ex){

            ex.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only documentId is kept; customerIdentifier, tokenId and the environment are not
        // restored.
        outState.putString("document_id", documentId);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
