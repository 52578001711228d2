/*
 * Stand-in for the VR SDK's controller (a device, not served). Whoever plays the device sets the
 * public state fields; update() has no hardware to copy from.
 */
package com.google.vr.sdk.controller;

import android.graphics.PointF;

import java.util.Locale;

public class Controller {
    public boolean appButtonState;
    public boolean homeButtonState;
    public boolean clickButtonState;
    public boolean volumeUpButtonState;
    public boolean volumeDownButtonState;
    public boolean isTouching;
    /** Touch position on the touchpad, each axis from 0 to 1. */
    public final PointF touch = new PointF();
    public final Orientation orientation = new Orientation();
    EventListener listener;

    Controller() {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void update() {
    }

    /** Receives the controller's connection changes and updates. */
    public abstract static class EventListener {
        public void onConnectionStateChanged(int state) {
        }

        public void onUpdate() {
        }
    }

    public static final class ConnectionStates {
        public static final int DISCONNECTED = 0;
        public static final int SCANNING = 1;
        public static final int CONNECTING = 2;
        public static final int CONNECTED = 3;

        public static String toString(int state) {
            switch (state) {
                case DISCONNECTED:
                    return "DISCONNECTED";
                case SCANNING:
                    return "SCANNING";
                case CONNECTING:
                    return "CONNECTING";
                case CONNECTED:
                    return "CONNECTED";
                default:
                    return "[UNKNOWN CONNECTION STATE " + state + "]";
            }
        }
    }

    /** The controller's orientation as a unit quaternion. */
    public static final class Orientation {
        public float x;
        public float y;
        public float z;
        public float w = 1;

        public String toAxisAngleString() {
            double angle = 2 * Math.acos(Math.max(-1, Math.min(1, w)));
            double sin = Math.sqrt(Math.max(0, 1 - w * w));
            double scale = sin < 1e-6 ? 0 : 1 / sin;
            return String.format(Locale.US, "%.0f deg about (%.2f, %.2f, %.2f)", Math.toDegrees(angle),
                    x * scale, y * scale, z * scale);
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "[%.2f, %.2f, %.2f, %.2f]", x, y, z, w);
        }
    }
}
