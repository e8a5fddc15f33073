/*
 * Binds the bucket detail activity layout: inflate builds the tree from the layout resource, then
 * bind finds the required FragmentContainerView with id navigatorFragment under the root and keeps
 * it with the FrameLayout root. bind fails with NullPointerException if that container is absent,
 * so callers get either a complete binding or none.
 */
package com.cybemex.localplayer.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybemex.localplayer.player.R;

public final class ActivityBucketDetailBinding implements ViewBinding {
    public final FragmentContainerView navigatorFragment;
    private final FrameLayout rootView;

    private ActivityBucketDetailBinding(FrameLayout rootView, FragmentContainerView navigatorFragment) {
        this.rootView = rootView;
        this.navigatorFragment = navigatorFragment;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityBucketDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBucketDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView afterwards means a parent given with
        // attachToParent false still supplies layout parameters without gaining the view.
        View root = inflater.inflate(R.layout.activity_bucket_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBucketDetailBinding bind(View rootView) {
        int viewId = R.id.navigatorFragment;
        FragmentContainerView navigatorFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, viewId);
        // The message carries the full resource name of the missing id, looked up through the
        // root's resources.
        if (navigatorFragment == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }
        return new ActivityBucketDetailBinding((FrameLayout) rootView, navigatorFragment);
    }
}
