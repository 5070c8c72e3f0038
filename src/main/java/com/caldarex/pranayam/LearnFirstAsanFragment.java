/*
 * Inflates one fixed layout and wires nothing else; false leaves attaching the view to the
 * container to the fragment manager.
 */
package com.caldarex.pranayam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Static page for position 0 of R.array.pranayams, added by LearnYogaDetails.
 */
public class LearnFirstAsanFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_learn_first_asan, container, false);
    }
}
