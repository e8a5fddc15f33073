/*
 * Binds one bucket item layout: inflate creates a ConstraintLayout-rooted view tree from the
 * layout resource, and bind requires a TextView with id bucketName under that root, storing both.
 * A missing TextView makes bind throw NullPointerException with the id's resource name.
 */
package com.cybemex.localplayer.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybemex.localplayer.player.R;

public final class ItemviewBucketBinding implements ViewBinding {
    public final TextView bucketName;
    private final ConstraintLayout rootView;

    private ItemviewBucketBinding(ConstraintLayout rootView, TextView bucketName) {
        this.rootView = rootView;
        this.bucketName = bucketName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemviewBucketBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching; when attachToParent is true the root is added to parent right
     * after, so parent must not be null in that case.
     */
    public static ItemviewBucketBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.itemview_bucket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemviewBucketBinding bind(View rootView) {
        int viewId = R.id.bucketName;
        TextView bucketName = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (bucketName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }
        // The root cast fails with ClassCastException if the layout root is not a
        // ConstraintLayout.
        return new ItemviewBucketBinding((ConstraintLayout) rootView, bucketName);
    }
}
