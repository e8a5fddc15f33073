/*
 * Binds the bucket list fragment layout, whose ConstraintLayout root must contain a RecyclerView
 * and a Toolbar; inflate creates the view tree and bind looks both up by id and stores them. If
 * either is absent, bind throws a NullPointerException naming the first missing id rather than
 * returning a binding.
 */
package com.cybemex.localplayer.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybemex.localplayer.player.R;

public final class FragmentBucketListBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    private final ConstraintLayout rootView;

    private FragmentBucketListBinding(ConstraintLayout rootView, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentBucketListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBucketListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is passed for layout parameters only; attachment happens through
        // addView when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_bucket_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBucketListBinding bind(View rootView) {
        // recyclerView is looked up first, so when both views are missing the error names
        // recyclerView; viewId is updated before the toolbar lookup so a missing toolbar names
        // toolbar instead.
        int viewId = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
        if (recyclerView != null) {
            viewId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar != null) {
                return new FragmentBucketListBinding((ConstraintLayout) rootView, recyclerView, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
