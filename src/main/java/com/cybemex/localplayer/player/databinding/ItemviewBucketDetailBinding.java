/*
 * Binds the bucket detail item layout the same way ItemviewBucketBinding binds its own layout:
 * inflate builds the tree from this layout resource and bind requires a TextView with id
 * bucketName beneath the ConstraintLayout root. Only the root and that TextView are kept; a
 * missing TextView throws NullPointerException instead of yielding a binding.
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

public final class ItemviewBucketDetailBinding implements ViewBinding {
    public final TextView bucketName;
    private final ConstraintLayout rootView;

    private ItemviewBucketDetailBinding(ConstraintLayout rootView, TextView bucketName) {
        this.rootView = rootView;
        this.bucketName = bucketName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the returned root is detached and has no parent-derived
     * layout parameters.
     */
    public static ItemviewBucketDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemviewBucketDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.itemview_bucket_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemviewBucketDetailBinding bind(View rootView) {
        int viewId = R.id.bucketName;
        TextView bucketName = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (bucketName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }
        return new ItemviewBucketDetailBinding((ConstraintLayout) rootView, bucketName);
    }
}
