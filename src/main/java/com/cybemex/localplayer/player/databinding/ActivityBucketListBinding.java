/*
 * Binds the bucket list activity layout: inflate turns the layout resource into a view tree, and
 * bind requires a FragmentContainerView with id navigatorFragment beneath the FrameLayout root,
 * exposing it as a public field. A missing container throws NullPointerException instead of
 * returning a partly filled binding.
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

public final class ActivityBucketListBinding implements ViewBinding {
    public final FragmentContainerView navigatorFragment;
    private final FrameLayout rootView;

    private ActivityBucketListBinding(FrameLayout rootView, FragmentContainerView navigatorFragment) {
        this.rootView = rootView;
        this.navigatorFragment = navigatorFragment;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent, so the root gets no layout parameters from any container and is not
     * attached.
     */
    public static ActivityBucketListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBucketListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_bucket_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBucketListBinding bind(View rootView) {
        int viewId = R.id.navigatorFragment;
        FragmentContainerView navigatorFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, viewId);
        if (navigatorFragment == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }
        // The cast requires the layout's root to be a FrameLayout; another root type fails with
        // ClassCastException.
        return new ActivityBucketListBinding((FrameLayout) rootView, navigatorFragment);
    }
}
