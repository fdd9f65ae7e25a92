/*
 * Binds the views of the next and previous arrows layout into one object. Both inflate overloads
 * end in bind, which finds the next arrow image, the previous arrow image, the next container and
 * the previous container by id in that order. bind throws on the first view that is not found and
 * never returns a partial binding.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.uikit.R;

/**
 * Typed references to the views of the next and previous video arrows.
 */
public final class FwPlayerCommonNextPreviousVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgArrowNextVideo;

    @NonNull
    public final ImageView imgArrowPrevVideo;

    @NonNull
    public final FrameLayout nextVideoContainer;

    @NonNull
    public final FrameLayout prevVideoContainer;

    private FwPlayerCommonNextPreviousVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgArrowNextVideo, @NonNull ImageView imgArrowPrevVideo, @NonNull FrameLayout nextVideoContainer, @NonNull FrameLayout prevVideoContainer) {
        this.rootView = rootView;
        this.imgArrowNextVideo = imgArrowNextVideo;
        this.imgArrowPrevVideo = imgArrowPrevVideo;
        this.nextVideoContainer = nextVideoContainer;
        this.prevVideoContainer = prevVideoContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FwPlayerCommonNextPreviousVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload leaves the root without a parent and without layout parameters from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwPlayerCommonNextPreviousVideoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and is added to the parent afterwards only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fw_player_common__next_previous_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FwPlayerCommonNextPreviousVideoBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block through break means a lookup failed, and id still holds the id of
        // that lookup. If both arrow images are found but the next container is not, id is the
        // next container's id.
        missingId: {
            id = R.id.img_arrow_next_video;
            ImageView imgArrowNextVideo = ViewBindings.findChildViewById(rootView, id);
            if (imgArrowNextVideo == null) {
                break missingId;
            }

            id = R.id.img_arrow_prev_video;
            ImageView imgArrowPrevVideo = ViewBindings.findChildViewById(rootView, id);
            if (imgArrowPrevVideo == null) {
                break missingId;
            }

            id = R.id.next_video_container;
            FrameLayout nextVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (nextVideoContainer == null) {
                break missingId;
            }

            id = R.id.prev_video_container;
            FrameLayout prevVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (prevVideoContainer == null) {
                break missingId;
            }

            // Reached only when all four views were found; the root view itself must be a
            // FrameLayout for the cast to succeed.
            return new FwPlayerCommonNextPreviousVideoBinding((FrameLayout) rootView, imgArrowNextVideo, imgArrowPrevVideo, nextVideoContainer, prevVideoContainer);
        }
        // The message names the missing view by its resource name, and the error is a
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
