/*
 * Receives geofencing events and logs each triggering geofence through j_2.c0().L0 under a name
 * set by the transition: geofence enter, exit or dwell, or geofence error when the event reports
 * an error. One JSON object, seeded with a "-" entry, is reused for all of them, with geo_id
 * overwritten per geofence. Before each log call, if C0() is false, u0 is called with the context;
 * an a thrown there is only printed and that event is not logged.
 */
package com.nordalia.targetact.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

import k.f.a.a.a;
import k.f.a.a.j_2;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        JSONObject eventObject = new JSONObject();
        try {
            // This "-" entry stays in every event logged below.
            eventObject.put("-", "-");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getGeofenceTransition returns -1 when the intent carries no transition alert; such
        // intents log nothing, not even an error.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // Test that the reported transition was of interest.
        if (geofenceTransition != -1) {
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

            Iterator it = triggeringGeofences.iterator();
            while (it.hasNext()) {
                Geofence tg = (Geofence) it.next();

                String geoIdentifier = tg.getRequestId();
                try {
                    // Because the object is shared, each logged event carries only the current
                    // geofence's geo_id.
                    eventObject.put("geo_id", geoIdentifier);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The return means an error logs one event for the first geofence only and skips
                // the rest of the list.
                if (geofencingEvent.hasError()) {
                    if (!j_2.c0().C0()) {
                        try {

                            j_2.c0().u0(context, false);
                            j_2.c0().L0("geofence error", eventObject);
                        } catch (a e) {
                            e.printStackTrace();
                        }
                    } else
                        j_2.c0().L0("geofence error", eventObject);
                    return;
                }

                // 1 = enter, 2 = exit, 4 = dwell
                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                    if (!j_2.c0().C0()) {
                        try {
                            j_2.c0().u0(context, false);
                            j_2.c0().L0("geofence enter", eventObject);
                        } catch (a e) {
                            e.printStackTrace();
                        }
                    } else
                        j_2.c0().L0("geofence enter", eventObject);

                } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                    if (!j_2.c0().C0()) {
                        try {

                            j_2.c0().u0(context, false);
                            j_2.c0().L0("geofence exit", eventObject);
                        } catch (a e) {
                            e.printStackTrace();
                        }
                    } else
                        j_2.c0().L0("geofence exit", eventObject);
                } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                    if (!j_2.c0().C0()) {
                        try {
                            j_2.c0().u0(context, false);
                            j_2.c0().L0("geofence dwell", eventObject);
                        } catch (a e) {
                            e.printStackTrace();
                        }
                    } else
                        j_2.c0().L0("geofence dwell", eventObject);
                } else {
                    // Any other transition code is only passed to G0 with its number; no event is
                    // logged for it.
                    j_2.G0(context, "geofence-transitions", "Geofence transition error: " + geofenceTransition);
                }
            }
        }
    }

}
