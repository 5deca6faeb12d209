/*
 * Passes lifecycle events to AppOpenManager by direct calls: an event sent as an any-event call is
 * ignored, ON_START calls owner.onStart(), and every other event does nothing.
 */
package beldalor.photovideomoviemaker.skyline;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * ADAPTER CLASS FOR APPOPENMANAGER
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final AppOpenManager owner;

    AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                  boolean onAny, MethodCallsLogger logger) {
        // Without a logger every ON_START goes through; with one, onStart runs only when
        // approveCall returns true.
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.owner.onStart();
            }
            return;
        }
    }
}
