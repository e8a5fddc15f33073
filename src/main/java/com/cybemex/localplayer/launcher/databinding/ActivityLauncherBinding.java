/*
 * Gives typed access to the launcher layout's root, a FrameLayout: inflate builds the view tree
 * from the layout resource and passes it to bind, which rejects null and wraps it. No child views
 * are looked up.
 */
package com.cybemex.localplayer.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.cybemex.localplayer.launcher.R;

public final class ActivityLauncherBinding implements ViewBinding {
    private final FrameLayout rootView;

    private ActivityLauncherBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityLauncherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLauncherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so a given parent only supplies layout parameters;
        // the root is attached by hand below, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_launcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLauncherBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityLauncherBinding((FrameLayout) rootView);
    }
}
