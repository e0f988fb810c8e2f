/*
 * Forwards lifecycle events to ApplicationObserver: ON_START calls onForeground and ON_STOP calls
 * onBackground, each only when no logger is given or the logger approves the call.
 */
package com.calrirex.mobile.helper;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ApplicationObserver_LifecycleAdapter implements GeneratedAdapter {
  public final ApplicationObserver mReceiver;

  public ApplicationObserver_LifecycleAdapter(ApplicationObserver receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The catch-all pass is ignored, so each start or stop reaches the receiver only through its
    // own event branch.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onForeground", 1))
        mReceiver.onForeground();
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onBackground", 1))
        mReceiver.onBackground();
      return;
    }
  }
}
