/*
 * Inflates the story block layout and keeps its root FrameLayout, the container and the story view
 * as fields, looked up once in the constructor.
 */
package valsara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zendevia.valsara.FwValsaRaView;
import com.zendevia.valsara.R;

/**
 * Typed references to the views of the story block fragment's layout: the container and the
 * story block in it.
 */
public final class ValsaRaLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout valsaRaContainer;

    @NonNull
    public final FwValsaRaView valsaRaView;

    private ValsaRaLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The lookups run only once, here, so the fields point to the views of this one inflation.
        this.valsaRaContainer = rootView.findViewById(R.id.valsa_ra_container);
        this.valsaRaView = rootView.findViewById(R.id.valsa_ra_view);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ValsaRaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and without attaching, so the caller must add getRoot() to its
        // own parent.
        return new ValsaRaLayoutBinding((FrameLayout) inflater.inflate(R.layout.valsa_ra_layout, null, false));
    }
}
