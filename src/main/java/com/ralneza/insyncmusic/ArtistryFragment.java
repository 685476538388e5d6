/*
 * Inflates the artistry layout as this fragment's view and adds no behaviour beyond that.
 */
package com.ralneza.insyncmusic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ArtistryFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.layout_artistry,container,false);
    }
}
