/*
 * Row holder for a memory post. The constructor looks up its text views, layouts, ripple views and
 * images once, gives the nested list a horizontal layout manager, and registers itself as the
 * click and ripple-complete listener. onClick and onComplete map the source view's id to a
 * MemoryActionListener callback, passing the row's current adapter position. A separate double-tap
 * path on the product image runs through MemoryTouchListener and DoubleTapDetector. That path
 * shares the tapEnabled flag with ResetTapRunnable, and both reach it through the static
 * accessors.
 */
package app.productlist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;

import app.config3.AppController2;
import app.res.ViewIds;

public class MemoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RippleView.OnRippleCompleteListener {
    private final String logTag;
    /**
     * Starts true. A handled double tap clears it and the delayed reset sets it again. It gates
     * only the double-tap path, and ripple completion on the image ignores it.
     */
    private boolean tapEnabled;
    /**
     * The views below are resolved by id in the constructor. findViewById returns null for an id
     * missing from the inflated layout, and a null view fails at the first listener registration
     * that uses it.
     */
    Context context;
    MemoryActionListener actionListener;
    RecyclerView horizontalList;
    TextView titleText;
    TextView countText;
    TextView orderText;
    TextView nameText;
    TextView sizeText;
    TextView ageText;
    TextView colorText;
    TextView editText;
    TextView deleteText;
    TextView footerText;
    TextView subtitleText;
    TextView detailText;
    TextView helpText;
    TextView infoText;
    View divider;
    LinearLayout countLayout;
    LinearLayout orderLayout;
    LinearLayout shareLayout;
    RelativeLayout topLayout;
    RelativeLayout middleLayout;
    RelativeLayout bottomLayout;
    RippleView firstRippleView;
    RippleView actionRippleView;
    RippleView imageRippleView;
    RippleView extraRippleView;

    CircleImageView avatarImage;
    ImageView productImage;
    ImageView badgeImage;
    RelativeLayout promoLayout;
    LinearLayout actionLayout;
    View overlayView;
    RelativeLayout leftLayout;
    RelativeLayout rightLayout;
    RelativeLayout bannerLayout;
    TextView bannerText;
    RelativeLayout lowerLayout;
    RelativeLayout upperLayout;
    ImageView iconImage;
    LinearLayout extraLayout;

    public MemoryViewHolder(View v, MemoryActionListener listener) {
        super(v);

        logTag = "ViewHolderMemory";
        tapEnabled = true;
        context = v.getContext();
        actionListener = listener;

        horizontalList = v.findViewById(ViewIds.Ia);

        titleText = v.findViewById(ViewIds.Qf);
        countText = v.findViewById(ViewIds.Sf);
        orderText = v.findViewById(ViewIds.Fi);

        nameText = v.findViewById(ViewIds.Tl);
        sizeText = v.findViewById(ViewIds.Se);
        ageText = v.findViewById(ViewIds.Ej);
        colorText = v.findViewById(ViewIds.Gj);

        editText = v.findViewById(ViewIds.xl);
        deleteText = v.findViewById(ViewIds.Tf);
        subtitleText = v.findViewById(ViewIds.jh);

        divider = v.findViewById(ViewIds.ko);

        countLayout = v.findViewById(ViewIds.b9);
        orderLayout = v.findViewById(ViewIds.U8);
        shareLayout = v.findViewById(ViewIds.t9);
        topLayout = v.findViewById(ViewIds.vb);
        middleLayout = v.findViewById(ViewIds.rb);
        bottomLayout = v.findViewById(ViewIds.sb);
        detailText = v.findViewById(ViewIds.x4);
        helpText = v.findViewById(ViewIds.G3);
        infoText = v.findViewById(ViewIds.N3);

        actionLayout = v.findViewById(ViewIds.Z8);
        firstRippleView = v.findViewById(ViewIds.jb);
        actionRippleView = v.findViewById(ViewIds.Za);
        imageRippleView = v.findViewById(ViewIds.fb);
        extraRippleView = v.findViewById(ViewIds.cb);
        avatarImage = v.findViewById(ViewIds.W4);
        productImage = v.findViewById(ViewIds.R4);
        badgeImage = v.findViewById(ViewIds.i4);
        promoLayout = v.findViewById(ViewIds.bc);
        extraLayout = v.findViewById(ViewIds.t6);
        footerText = v.findViewById(ViewIds.Je);
        overlayView = v.findViewById(ViewIds.io);
        leftLayout = v.findViewById(ViewIds.tb);
        rightLayout = v.findViewById(ViewIds.cc);
        bannerLayout = v.findViewById(ViewIds.Ta);
        bannerText = v.findViewById(ViewIds.Zi);
        lowerLayout = v.findViewById(ViewIds.Ua);
        upperLayout = v.findViewById(ViewIds.Cb);
        iconImage = v.findViewById(ViewIds.y);

        // Runs on every holder construction, before the list is set up, so
        // AppController2.cacheHelper must already be non-null.
        AppController2.cacheHelper.init();
        // Sets a horizontal, non-reversed layout for the nested list. No adapter is attached here.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        horizontalList.setLayoutManager(layoutManager);

        // Each view registered here routes to onClick, which picks the callback by view id. Ripple
        // views instead report through onComplete.
        countText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        editText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        infoText.setOnClickListener(this);
        orderText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        firstRippleView.setOnRippleCompleteListener(this);
        actionRippleView.setOnRippleCompleteListener(this);
        imageRippleView.setOnRippleCompleteListener(this);
        extraRippleView.setOnRippleCompleteListener(this);
        productImage.setOnClickListener(this);
        bannerLayout.setOnClickListener(this);

        // This touch listener consumes every event, so taps on the image are handled by the
        // double-tap detector rather than by onClick.
        productImage.setOnTouchListener(new MemoryTouchListener(this, listener));


    }

    /**
     * These static accessors let the listener and runnable classes in this package read and set
     * the private flag.
     */
    static boolean isTapEnabled(MemoryViewHolder holder) {
        return holder.tapEnabled;
    }

    static void setTapEnabled(MemoryViewHolder holder, boolean tapEnabled) {
        holder.tapEnabled = tapEnabled;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Dispatches by the ripple's id. For fb the position is stored in badgeImage's tag before
        // that image is passed on, as the double-tap path also does.
        int id = rippleView.getId();
        if (id == ViewIds.jb) {
            actionListener.onFirstRippleComplete(getAdapterPosition());
        } else if (id == ViewIds.fb) {
            badgeImage.setTag(getAdapterPosition());
            actionListener.onImageRippleComplete(getAdapterPosition(), badgeImage);
        } else if (id == ViewIds.Za) {
            actionListener.onActionRippleComplete(getAdapterPosition());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being removed
        // or rebound, and that value is passed on unchanged.
        if (id == ViewIds.Sf) {
            actionListener.onCountClick(getAdapterPosition());
        } else if (id == ViewIds.Fi) {
            actionListener.onOrderClick(getAdapterPosition());
        } else if (id != ViewIds.G3 && id != ViewIds.x4) {
            if (id == ViewIds.xl) {
                actionListener.onEditClick(getAdapterPosition());
            } else if (id == ViewIds.Tf) {
                actionListener.onDeleteClick(getAdapterPosition());
            } else if (id != ViewIds.Z8) {
                if (id == ViewIds.N3) {
                    // Only onInfoClick also receives the clicked view, to use as an anchor.
                    actionListener.onInfoClick(getAdapterPosition(), view);
                } else if (id == ViewIds.t9) {
                    actionListener.onShareClick(getAdapterPosition());
                } else if (id == ViewIds.Ta) {
                    // The banner callback carries no position.
                    actionListener.onBannerClick();
                }
            }
        }
    }
}
