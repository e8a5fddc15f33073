/*
 * Binds the player activity layout, whose ConstraintLayout root contains a SurfaceView, a
 * ProgressBar, a SeekBar, a nested ConstraintLayout, a FrameLayout and several ImageButton,
 * TextView and ImageView children. inflate builds the tree from the layout resource and passes it
 * to bind, which looks up each of the sixteen child views by id in a fixed order. Every one is
 * required: the first that is missing aborts binding with a NullPointerException naming its id, so
 * a returned binding never holds a null field. The fields are final and set once in the private
 * constructor.
 */
package com.cybemex.localplayer.player.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybemex.localplayer.player.R;

public final class ActivityPlayerBinding implements ViewBinding {
    /**
     * Each public field refers to a view inside the inflated tree, found under rootView by bind;
     * none is null in a constructed binding.
     */
    public final ConstraintLayout bottomBar;
    public final ImageButton forward5;
    public final ProgressBar loadingIndicator;
    public final ImageButton playCircle;
    public final SurfaceView playerSurface;
    public final TextView progressPlayed;
    public final TextView progressRemaining;
    public final ImageButton replay5;
    public final SeekBar seekBar;
    public final ImageButton slowDown;
    public final TextView speedRatio;
    public final ImageButton speedUp;
    public final FrameLayout subtitleFrame;
    public final ImageView subtitleImg;
    public final ImageButton subtitleSelector;
    public final TextView subtitleText;
    /**
     * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
     * than as a plain View.
     */
    private final ConstraintLayout rootView;

    /**
     * Only bind calls this constructor, and only after every lookup has succeeded, so all
     * arguments are non-null views from the same tree.
     */
    private ActivityPlayerBinding(ConstraintLayout rootView, ConstraintLayout bottomBar, ImageButton forward5, ProgressBar loadingIndicator, ImageButton playCircle, SurfaceView playerSurface, TextView progressPlayed, TextView progressRemaining, ImageButton replay5, SeekBar seekBar, ImageButton slowDown, TextView speedRatio, ImageButton speedUp, FrameLayout subtitleFrame, ImageView subtitleImg, ImageButton subtitleSelector, TextView subtitleText) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.forward5 = forward5;
        this.loadingIndicator = loadingIndicator;
        this.playCircle = playCircle;
        this.playerSurface = playerSurface;
        this.progressPlayed = progressPlayed;
        this.progressRemaining = progressRemaining;
        this.replay5 = replay5;
        this.seekBar = seekBar;
        this.slowDown = slowDown;
        this.speedRatio = speedRatio;
        this.speedUp = speedUp;
        this.subtitleFrame = subtitleFrame;
        this.subtitleImg = subtitleImg;
        this.subtitleSelector = subtitleSelector;
        this.subtitleText = subtitleText;
    }

    /**
     * Returns the same root that was inflated or passed to bind.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is detached and gets no layout parameters from a
     * container; callers must attach it themselves.
     */
    public static ActivityPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; when attachToParent is true the root is added with
        // addView instead, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the views in a fixed order, each lookup nested inside the success of the previous
     * one; viewId is reassigned before every lookup so it always names the view that was being
     * sought when a lookup returned null.
     */
    public static ActivityPlayerBinding bind(View rootView) {
        int viewId = R.id.bottom_bar;
        // findChildViewById searches the views under rootView; a found view of a different type
        // would raise ClassCastException at this cast, before the null check is reached.
        ConstraintLayout bottomBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (bottomBar != null) {
            viewId = R.id.forward_5;
            ImageButton forward5 = (ImageButton) ViewBindings.findChildViewById(rootView, viewId);
            if (forward5 != null) {
                viewId = R.id.loading_indicator;
                ProgressBar loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
                // For example, if bottom_bar and forward_5 are found but loading_indicator is not,
                // this check fails, control falls out of every enclosing if to the throw after the
                // chain, and viewId still holds R.id.loading_indicator, so the message names that
                // view.
                if (loadingIndicator != null) {
                    viewId = R.id.play_circle;
                    ImageButton playCircle = (ImageButton) ViewBindings.findChildViewById(rootView, viewId);
                    if (playCircle != null) {
                        viewId = R.id.player_surface;
                        SurfaceView playerSurface = (SurfaceView) ViewBindings.findChildViewById(rootView, viewId);
                        if (playerSurface != null) {
                            viewId = R.id.progress_played;
                            TextView progressPlayed = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                            if (progressPlayed != null) {
                                viewId = R.id.progress_remaining;
                                TextView progressRemaining = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                if (progressRemaining != null) {
                                    viewId = R.id.replay_5;
                                    ImageButton replay5 = (ImageButton) ViewBindings.findChildViewById(rootView, viewId);
                                    if (replay5 != null) {
                                        viewId = R.id.seek_bar;
                                        SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, viewId);
                                        if (seekBar != null) {
                                            viewId = R.id.slow_down;
                                            ImageButton slowDown = (ImageButton) ViewBindings.findChildViewById(rootView, viewId);
                                            if (slowDown != null) {
                                                viewId = R.id.speed_ratio;
                                                TextView speedRatio = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                if (speedRatio != null) {
                                                    viewId = R.id.speed_up;
                                                    ImageButton speedUp = (ImageButton) ViewBindings.findChildViewById(rootView, viewId);
                                                    if (speedUp != null) {
                                                        viewId = R.id.subtitle_frame;
                                                        FrameLayout subtitleFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
                                                        if (subtitleFrame != null) {
                                                            viewId = R.id.subtitle_img;
                                                            ImageView subtitleImg = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                                            if (subtitleImg != null) {
                                                                viewId = R.id.subtitle_selector;
                                                                ImageButton subtitleSelector = (ImageButton) ViewBindings.findChildViewById(rootView, viewId);
                                                                if (subtitleSelector != null) {
                                                                    viewId = R.id.subtitle_text;
                                                                    // The last lookup; if only subtitle_text is missing,
                                                                    // every earlier view was found but no binding is
                                                                    // returned.
                                                                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                                                    if (subtitleText != null) {
                                                                        // Reached only when all sixteen lookups returned
                                                                        // views; the root itself must be a ConstraintLayout
                                                                        // or this cast throws.
                                                                        return new ActivityPlayerBinding((ConstraintLayout) rootView, bottomBar, forward5, loadingIndicator, playCircle, playerSurface, progressPlayed, progressRemaining, replay5, seekBar, slowDown, speedRatio, speedUp, subtitleFrame, subtitleImg, subtitleSelector, subtitleText);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message ends with the full resource name, e.g.
        // com.cybemex.localplayer.player:id/seek_bar when the seek bar is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
