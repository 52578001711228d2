/*
 * Fragment whose view is the inflated file_fragment layout; passing false leaves attaching it to
 * the container to the fragment manager.
 */
package com.dranorio.vr.sdk.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class FileFragment extends Fragment
{
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.file_fragment, container, false);
    }
}
