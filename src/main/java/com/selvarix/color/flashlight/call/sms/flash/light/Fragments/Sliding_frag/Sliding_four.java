/*
 * Fragment that shows the sliding_four layout. It inflates the layout only on the first
 * onCreateView call and keeps the application context of the host activity.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Fragments.Sliding_frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvarix.color.flashlight.call.sms.flash.R;

public class Sliding_four extends Fragment{

    View rootView;
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Any later call returns the same cached rootView, so inflation and context capture happen
        // once per fragment instance; the first call needs an attached activity.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sliding_four, container, false);
            context = getActivity().getApplicationContext();

        }
        return rootView;
    }


}
