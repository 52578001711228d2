/*
 * Raises the activity's polling flag before running, starts a thread that posts controller polling
 * to pollHandler, and clears the flag in onPostExecute. ControllerStateListener.run executes a new
 * one on every pass.
 */
package com.dranorio.vr.sdk.player;

import android.os.AsyncTask;

public final class PollTask extends AsyncTask
{
    final VrVideoActivity activity;
    
    public PollTask(final VrVideoActivity a) {
        this.activity = a;
    }
    
    private Boolean checkStatus() {
        try {
            new Thread(new PollRunnable(this)).start();
        }
        catch (Exception ex) {}
        return this.activity.polling;
    }
    
    @Override
    protected final Object doInBackground(final Object[] params) {
        return this.checkStatus();
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        this.activity.polling = false;
    }
    
    @Override
    protected final void onPreExecute() {
        this.activity.polling = true;
    }
}
