/*
 * Runs one touch-pan pass around the activity's ready flag. onPreExecute sets ready on the UI
 * thread, doInBackground starts a plain thread that posts the pan work to seekHandler, and
 * onPostExecute clears ready again. Because the thread is never joined, the pan may run after
 * ready is already false again.
 */
package com.dranorio.vr.sdk.player;

import android.os.AsyncTask;

/**
 * AsyncTask that starts a thread posting the controller touch handling to the activity's handler.
 */
public final class TouchPanTask extends AsyncTask {

    /**
     * Written in onPreExecute and onPostExecute, which run on the UI thread.
     */
    final VrVideoActivity activity;

    public TouchPanTask(VrVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The thread is started without waiting for it, so the result is whatever ready holds when
     * startThread returns.
     */
    private Boolean startThread() {
        try {
            //create a new thread
            new Thread(new TouchPanPostRunnable(this)).start();

        } catch (Exception thread){
        }
        return activity.ready;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // This block of code is run immediately after "onPreExecute()"
        return startThread();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // ready is true only between onPreExecute and onPostExecute.
        activity.ready = false;
     }

    @Override
    protected final void onPreExecute() {
        activity.ready = true;
      }
}
