/*
 * A host calls init, then esign, on one instance; esign stores the request and attaches the
 * fragment, whose onCreate builds the intent from those fields and the config, and whose
 * onActivityResult reports back and detaches it. init must come first, or esign throws
 * IllegalStateException.
 */
package com.torvenor.in.esign2sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import aa.UserManager;
import settings.KycSettings;

/**
 * The e-sign SDK's entry: init with the host activity and a config, then esign adds this headless
 * fragment to the host, which opens TorvenorEsignActivity for the document and passes its result
 * to the callback (a signed document, or how the signing ended).
 */
public class Torvenor extends Fragment {

    /**
     * Tells the signing screen's result apart in onActivityResult.
     */
    public static final int ESIGN_REQUEST_CODE = 100;

    private AppCompatActivity activity;
    private TorvenorConfig config;
    private String documentId;
    private String identifier;
    private String tokenId;
    private HashMap<String, String> additionalParams;
    private UserManager callback;

    public void init(AppCompatActivity activity, TorvenorConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void esign(String documentId, String identifier, UserManager callback, String tokenId, HashMap<String, String> additionalParams) {
        if (activity == null) {
            throw new IllegalStateException("init must be called before esign");
        }
        this.documentId = documentId;
        this.identifier = identifier;
        this.callback = callback;
        this.tokenId = tokenId;
        this.additionalParams = additionalParams;
        // Added without a container or tag, so it has no view; the commit runs later, after the
        // fields above are set, and onCreate reads them.
        activity.getSupportFragmentManager().beginTransaction().add(this, null).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created fragment has already launched the signing screen, so it does not launch it
        // again.
        if (savedInstanceState != null) {
            return;
        }
        boolean production = config.getEnvironment() == Constants.Environment2.PRODUCTION;
        Intent intent = new Intent(requireContext(), TorvenorEsignActivity.class);
        intent.putExtra("BASE_URL", KycSettings.esignUrl(production));
        intent.putExtra("EMAIL_ID", identifier);
        intent.putExtra("DOCUMENT_ID", documentId);
        intent.putExtra("LOGO", config.getLogo());
        intent.putExtra("MODE", config.getServiceMode().toString());
        intent.putExtra("ENV", config.getEnvironment().toString());
        intent.putExtra("AUTH_MODE", config.getAuthMode().toString());
        // A null token or null parameters add no extra.
        if (tokenId != null) {
            intent.putExtra("token_Id", tokenId);
        }
        if (additionalParams != null) {
            intent.putExtra("additional_params", additionalParams);
        }
        startActivityForResult(intent, ESIGN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ESIGN_REQUEST_CODE) {
            return;
        }
        String message = data != null ? data.getStringExtra("MESSAGE") : null;
        // RESULT_FIRST_USER is the signed outcome; any other code, including cancel, goes to
        // onTransactionResponse with that code.
        if (resultCode == Activity.RESULT_FIRST_USER) {
            callback.onDocumentSigned(documentId, message);
        } else {
            JSONObject response;
            // A message that is missing or not a JSON object is replaced by one holding the
            // document id and the message, or "Signing not completed"; txn_id is then absent, so
            // optString passes "".
            try {
                response = new JSONObject(message);
            } catch (JSONException | NullPointerException e) {
                response = new JSONObject();
                try {
                    response.put("torvenor_doc_id", documentId);
                    response.put("message", message != null ? message : "Signing not completed");
                } catch (JSONException ignored) {
                }
            }
            callback.onTransactionResponse(response.optString("txn_id"), resultCode, response.toString());
        }
        // Removes itself once the result is delivered; allowing state loss keeps the removal from
        // throwing when the host has already saved its state.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
