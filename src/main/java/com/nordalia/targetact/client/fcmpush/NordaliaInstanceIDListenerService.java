/*
 * Subclasses the Firebase instance-ID service and overrides nothing, so all of its behavior is
 * inherited.
 */
package com.nordalia.targetact.client.fcmpush;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class NordaliaInstanceIDListenerService extends FirebaseInstanceIdService {
}
