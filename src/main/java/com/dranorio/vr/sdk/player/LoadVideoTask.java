package com.dranorio.vr.sdk.player;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import com.google.vr.sdk.widgets.video.VrVideoView;

/**
 * Reads the URI and END extra from the activity's current intent, not from params. It resolves the
 * URI to a file path, then hands params on to LoadVideoRunnable. It returns whether there was a
 * URI to load.
 */
final class LoadVideoTask extends AsyncTask
{
    final VrVideoActivity activity;
    
    LoadVideoTask(final VrVideoActivity a) {
        this.activity = a;
    }
    
    private Boolean loadInBackground(final Pair<Uri, VrVideoView.Options>... params) {
        try {
            VrVideoActivity.videoUri = this.activity.getIntent().getData();
            // endedInternally becomes true only when the whole extras bundle prints as exactly one
            // of the two strings. Any other key or value sets it false, and an intent without END
            // leaves it unchanged.
            if (this.activity.getIntent().hasExtra("END")) {
                VrVideoActivity.intentExtras = this.activity.getIntent().getExtras();
                if (!VrVideoActivity.intentExtras.toString().equals("Bundle[{END=65535}]") && !VrVideoActivity.intentExtras.toString().equals("Bundle[{END=65535, inputType=2}]")) {
                    VrVideoActivity.endedInternally = false;
                }
                else {
                    VrVideoActivity.endedInternally = true;
                }
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            if (VrVideoActivity.videoUri != null) {
                VrVideoActivity.videoUriString = VrVideoActivity.videoUri.toString();
                // Resolve the content URI to a file path through the _data column
                final String[] projection = { "_data" };
                // Reads the first row's _data column into the static videoFilePath, which
                // VideoLoader uses for its asset fallback. A file URI gives no cursor, and a
                // provider without _data or a row leaves the path as it was; the URI loads anyway.
                final Cursor cursor = this.activity.getContentResolver().query(VrVideoActivity.videoUri, projection, null, null, null);
                if (cursor != null) {
                    try {
                        final int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        cursor.moveToFirst();
                        VrVideoActivity.videoFilePath = cursor.getString(columnIndex);
                    }
                    catch (IllegalArgumentException | CursorIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    finally {
                        cursor.close();
                    }
                }
                try {
                    // The load is relayed through a new thread to loadHandler, so the VrVideoView
                    // calls run on the handler's thread.
                    new Thread(new LoadVideoRunnable(this, params)).start();
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        return VrVideoActivity.videoUri != null;
    }
    
    @Override
    protected final Object doInBackground(final Object[] params) {
        return this.loadInBackground((Pair[])params);
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        super.onPostExecute(o);
    }
    
    @Override
    protected final void onPreExecute() {
    }
}
