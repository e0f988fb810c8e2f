/*
 * Handles a tap on a push notification. It reads the push extras, cancels the shown notification
 * and, if j_2.Y returns a receiver class name, broadcasts to that class. It then finishes itself
 * and opens the target: either a local activity class or a VIEW intent on a URI tagged with
 * __nordalia=true, chosen by typeofaction or, for carousel pushes, by the tapped item. A push open
 * event is logged through j_2.c0().L0 before the launch. A target that cannot be resolved is
 * logged as a push open error event, and any other exception goes to reportPushOpenError.
 */
package com.nordalia.targetact.client;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;

import k.f.a.a.a;
import k.f.a.a.j_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmActivityShower extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        try {
            String kvs = intent.getStringExtra("kvs");
            String activity = intent.getStringExtra("activity");
            String typeofaction = intent.getStringExtra("typeofaction");
            String runId = intent.getStringExtra("__run_id");
            String traceId = intent.getStringExtra("__trace_id");
            String pushTag = intent.getStringExtra("__push_tag");
            String trigId = intent.getStringExtra("trig_id");
            Bundle pushBody = intent.getBundleExtra("__push_body");

            Intent i;
            Intent clickIntent;
            NotificationManager notifManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            //id tag and notification_id
            j_2.Q0(traceId);
            // Cancels by tag __push_tag and the integer parsed from __run_id; a missing or
            // non-numeric run id makes parseInt throw, so the outer catch reports it and nothing
            // is broadcast or opened.
            notifManager.cancel(pushTag, Integer.parseInt(runId));

            // get event receiver
            String pushClickRecv = j_2.Y(this, "NORDALIA_PUSH_OPEN_CLICK_EVENT_RECEIVER");

            // A null, empty or whitespace-only receiver name skips the broadcast; a name that
            // Class.forName cannot resolve falls to the outer catch.
            if (pushClickRecv != null && !(pushClickRecv.trim()).equalsIgnoreCase("")) {
                // Start a broadcast
                clickIntent = new Intent(this, Class.forName(pushClickRecv));
                clickIntent.putExtra("is_push_clicked", true);
                clickIntent.putExtra("__nordalia", true);

                PendingIntent pendingIntentSucces = PendingIntent.getBroadcast(this, 999
                        , clickIntent, 0);
                pendingIntentSucces.send();
            }

            // finish() only schedules the end of this activity, so the code below still runs and
            // startActivity can still launch from this context.
            this.finish();

            // failures up to here are only reported through the generic error report
            try {
                JSONObject pushOpenEvent = new JSONObject();
                try {
                    // When C0() is false, u0 runs first, as in reportPushOpenError; an a thrown
                    // here is only printed by the catch below, so no open event is logged and no
                    // target is launched.
                    if (!j_2.c0().C0()) {
                        j_2.c0().u0(this, false);
                    }
                    pushOpenEvent.put("trace_id", traceId);
                    // A push body without device gets the fallback string; a null __push_body
                    // throws NullPointerException, which the outer catch reports.
                    pushOpenEvent.put("device", pushBody.getString("device", "android_???"));
                    pushOpenEvent.put("device_make", Build.MANUFACTURER);
                    pushOpenEvent.put("device_model", Build.MODEL);
                    // run_id is left out when it is the string 0, the same rule
                    // reportPushOpenError applies.
                    if (!runId.equals("0")) {
                        pushOpenEvent.put("run_id", runId);
                    }
                } catch (JSONException e) {
                }
                // A JSONException from a put above is swallowed, so the event is still logged with
                // only the fields added before it.
                j_2.c0().L0("^push open - " + trigId, pushOpenEvent);

                JSONObject kvPairs;

                // kvs is a JSON object string whose entries become extras on the target; null or
                // empty gives none, and malformed JSON jumps to the JSONException catch, skipping
                // the launch.
                if (kvs != null && !kvs.equals("")) {
                    kvPairs = new JSONObject(kvs);
                } else {
                    kvPairs = new JSONObject();
                }

                if (intent.hasExtra("carouselInfo")) {
                    int index = 0;
                    String selectedImage = intent.getStringExtra("selectedImage");
                    // selectedImage is a position in the carousel data array: "2" reads data[2],
                    // absent reads data[0]; an out-of-range index throws JSONException and nothing
                    // opens.
                    if (selectedImage == null)
                        index = 0;
                    else index = Integer.valueOf(selectedImage);
                    JSONArray jsonArray = new JSONObject(intent.getStringExtra("carouselInfo")).getJSONArray("data");
                    JSONObject object = jsonArray.getJSONObject(index);
                    // Carousel fields override the top-level values only when present and
                    // non-empty; uri is checked last, so it wins over activity or deeplink.
                    if (object.optString("typeofaction", null) != null) {
                        typeofaction = (object.getString("typeofaction"));
                    }
                    if (object.has("activity") && object.getString("activity") != null && !object.getString("activity").equalsIgnoreCase("")) {
                        activity = object.getString("activity");
                    } else if (object.has("deeplink") && (object.getString("deeplink") != null && !object.getString("deeplink").equalsIgnoreCase(""))) {
                        activity = object.getString("deeplink");
                    }
                    if (object.has("kvs") && !object.getString("kvs").equals("")) {
                        kvPairs = new JSONObject(object.getString("kvs"));
                    }
                    if (object.has("uri") && !object.getString("uri").equals("")) {
                        activity = object.getString("uri");
                    }
                    // Carousel items treat only 0 as a class name, while the plain path below
                    // treats only 1 as a URI: typeofaction 2 means a URI here but a class name
                    // there. A null typeofaction throws and reaches the outer catch.
                    if (typeofaction.equals("0")) {
                        i = new Intent(this, Class.forName(activity));
                    } else {
                        Uri uri = Uri.parse(activity);
                        uri = uri.buildUpon().appendQueryParameter("__nordalia", "true").build();
                        i = new Intent(Intent.ACTION_VIEW, uri);
                    }
                } else {
                    if (typeofaction.equals("1")) {
                        Uri uri = Uri.parse(activity);
                        uri = uri.buildUpon().appendQueryParameter("__nordalia", "true").build();
                        i = new Intent(Intent.ACTION_VIEW, uri);
                    } else {
                        i = new Intent(this, Class.forName(activity));
                    }
                }
                try {
                    String companyid = j_2.c0().T(this);
                    // setFlags replaces all flags, but the new intent has none yet, so only these
                    // two company ids get FLAG_ACTIVITY_CLEAR_TOP.
                    if (companyid != null && (companyid.equals("COMPANY_ID_PLACEHOLDER_1") || companyid.equals("COMPANY_ID_PLACEHOLDER_2"))) {
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    // pass args to activity
                    // for push open
                    i.putExtra("__push_body", pushBody);
                    // for the args
                    for (Iterator<String> it = kvPairs.keys(); it.hasNext(); ) {
                        String key = it.next();
                        // Every value is read with getString, so a number 5 or true in kvs arrives
                        // as the text "5" or "true".
                        i.putExtra(key, kvPairs.getString(key));
                    }
                } catch (JSONException e) {

                }
                // Put after the kvs loop, so a kvs key of this name cannot replace it.
                i.putExtra("__nordalia", true);
                startActivity(i);
            } catch (ClassNotFoundException e) {
                // Raised when a class-name target does not resolve; the error event rereads the
                // raw extras, not the carousel-adjusted values.
                j_2.H0(this, "NordaliaClient", "Unable to open activity", e);
                JSONObject errorObj = new JSONObject();
                try {
                    errorObj.put("error", "ClassNotFound");
                    errorObj.put("run_id", intent.getStringExtra("__run_id"));
                    errorObj.put("trace_id", intent.getStringExtra("__trace_id"));
                    errorObj.put("device_make", Build.MANUFACTURER);
                    errorObj.put("device_model", Build.MODEL);
                } catch (JSONException je) {
                }
                j_2.c0().L0("^push open error - " + intent.getStringExtra("trig_id"), errorObj);
            } catch (ActivityNotFoundException e) {
                // Raised when no activity handles the intent, e.g. a URI no installed app can
                // view.
                j_2.H0(this, "NordaliaClient", "Unable to open activity", e);
                JSONObject errorObj = new JSONObject();
                try {
                    errorObj.put("error", "ActivityNotFound");
                    errorObj.put("run_id", intent.getStringExtra("__run_id"));
                    errorObj.put("trace_id", intent.getStringExtra("__trace_id"));
                    errorObj.put("device_make", Build.MANUFACTURER);
                    errorObj.put("device_model", Build.MODEL);
                } catch (JSONException je) {
                }
                j_2.c0().L0("^push open error - " + intent.getStringExtra("trig_id"), errorObj);
            } catch (a e) {
                e.printStackTrace();
            } catch (JSONException e) {
                j_2.H0(this, "JSONException:", "eror parsing", e);
            }
        } catch (Exception e) {
            // A missing trig_id becomes the text null in the key, e.g. "^push open error - null".
            reportPushOpenError(intent, e, "^push open error - " + (intent.getStringExtra("trig_id") == null ? "null" : intent.getStringExtra("trig_id")));
        }
    }

    /**
     * Copies every intent extra into JSON and URL-encodes its text as args. The exception message
     * becomes extype and its stack trace extrace, and the result is logged under eventKey. Any
     * exception inside, including from null extras, is swallowed, so reporting does not throw back
     * into onCreate.
     */
    public final void reportPushOpenError(Intent intent, Exception error, String eventKey) {

        try {
            String stacktrace = Log.getStackTraceString(error);
            String message = error.getMessage();

            JSONObject subobj = new JSONObject();

            for (String cte : intent.getExtras().keySet()) {
                try {
                    // An extra that JSONObject.put rejects, such as a NaN double, is skipped alone
                    // so the rest are still recorded.
                    subobj.put(cte, intent.getExtras().get(cte));

                } catch (JSONException jex) {

                }
            }

            JSONObject errorOb = new JSONObject();
            try {
                errorOb.put("extype", message);
                errorOb.put("extrace", stacktrace);
                errorOb.put("trace_id", intent.getStringExtra("__trace_id"));
                if (!"0".equals(intent.getStringExtra("__run_id")))
                    errorOb.put("run_id", intent.getStringExtra("__run_id"));
                // Encoding flattens the JSON into one string: {"a":"b c"} becomes
                // %7B%22a%22%3A%22b+c%22%7D.
                errorOb.put("args", URLEncoder.encode(subobj.toString(), "UTF-8"));
            } catch (JSONException jex) {

            }

            if (!j_2.c0().C0()) {
                j_2.c0().u0(this, false);
            }

            j_2.c0().L0(eventKey, errorOb);
        } catch (Exception ee) {
        }
    }
}
