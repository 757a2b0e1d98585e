/*
 * Supplies a page with no content of its own, inflated from fragment_empty.
 */
package com.talnedor.photoframe.collage.greeting.status.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talnedor.photoframe.collage.greeting.status.R;

/** A blank page for the tab pagers, whose tabs open panels of their own. */
public class EmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view to its container itself.
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }
}
