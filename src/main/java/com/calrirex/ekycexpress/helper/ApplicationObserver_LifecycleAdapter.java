/*
 * Forwards lifecycle events to an ApplicationObserver: ON_START calls onForeground and ON_STOP
 * calls onBackground, while other events and the onAny pass do nothing.
 */
package com.calrirex.ekycexpress.helper;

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
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With a logger, the call runs only if approveCall accepts this method name and kind 1.
      // Without a logger, it always runs.
      if (!hasLogger || logger.approveCall("onForeground", 1)) {
        mReceiver.onForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onBackground", 1)) {
        mReceiver.onBackground();
      }
      return;
    }
  }
}
