/*
 * Stand-in for the VR SDK's controller manager (a device service, not served). start() reports the
 * API status and a connection, then delivers onUpdate every frame on the main looper until stop().
 */
package com.google.vr.sdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ControllerManager {
    private static final long FRAME_MILLIS = 16;
    private final EventListener listener;
    private final Controller controller = new Controller();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (controller.listener != null) {
                controller.listener.onUpdate();
            }
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    /**
     * context is ignored here; the VR SDK's manager uses it to reach the controller service.
     */
    public ControllerManager(Context context, EventListener listener) {
        this.listener = listener;
    }

    public Controller getController() {
        return controller;
    }

    /**
     * Here the status and the CONNECTED state arrive synchronously before start() returns; the SDK
     * reports them once its service responds.
     */
    public void start() {
        listener.onApiStatusChanged(ApiStatus.OK);
        if (controller.listener != null) {
            controller.listener.onConnectionStateChanged(Controller.ConnectionStates.CONNECTED);
        }
        handler.removeCallbacks(update);
        handler.post(update);
    }

    public void stop() {
        handler.removeCallbacks(update);
    }

    /** Receives the service's status and recentre events. */
    public interface EventListener {
        void onApiStatusChanged(int status);

        void onRecentered();
    }

    public static final class ApiStatus {
        public static final int OK = 0;
        public static final int UNSUPPORTED = 1;
        public static final int NOT_AUTHORIZED = 2;
        public static final int UNAVAILABLE = 3;

        public static String toString(int status) {
            switch (status) {
                case OK:
                    return "OK";
                case UNSUPPORTED:
                    return "UNSUPPORTED";
                case NOT_AUTHORIZED:
                    return "NOT_AUTHORIZED";
                case UNAVAILABLE:
                    return "UNAVAILABLE";
                default:
                    return "[UNKNOWN API STATUS " + status + "]";
            }
        }
    }
}
