/*
 * Inflates the license layout and returns it as the fragment's view, with LinkMovementMethod set
 * on the Google VR SDK text view so links in its text respond to taps.
 */
package com.dranorio.vr.sdk.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Displays license information with clickable links
 */
public final class LicenseFragment extends Fragment {

    private View rootView;
    private TextView additionalInfoView;
    private TextView googleVrSdkView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.license_fragment, parent, false);  //inflate the layout and hold a reference to it
        additionalInfoView = (TextView) rootView.findViewById(R.id.additonalInfo);
        googleVrSdkView = (TextView) rootView.findViewById(R.id.google_vr_sdk);
        // Without a movement method, links in a TextView are drawn but do not react to taps.
        googleVrSdkView.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
