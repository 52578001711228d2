package com.dranorio.vr.sdk.player;

import android.os.AsyncTask;

// An AsyncTask subclass that starts a thread posting the
// services check to the activity's handler
public final class ServicesCheckTask extends AsyncTask {

    final MainActivity activity;


    public ServicesCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    private Boolean startThread() {
        try {
            //create a new thread
            new Thread(new ServicesCheckPostRunnable(this)).start();

        } catch (Exception thread) {
        }
        // Returns paused as read right after the thread starts, without waiting for the posted
        // check.
        return activity.paused;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // This block of code is run immediately after "onPreExecute()"
        return startThread();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The posted check also sets paused to true and may run after this line.
        activity.paused = false;
    }

    @Override
    protected final void onPreExecute() {
        activity.paused = true;
    }
}
