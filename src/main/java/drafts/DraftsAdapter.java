/*
 * Binds a list of blog models to draft rows in a RecyclerView and forwards row taps to a
 * BlogActionListener. The adapter keeps the list given to its constructor, and addItems appends to
 * that same list before redrawing every row. getItems exposes the list so the listener can look up
 * the model behind a reported position. Each bind fills the texts, toggles the badge and
 * separator, adds a top inset to the first row, and loads a thumbnail whose placeholder is chosen
 * by matching the author's gender against localized strings.
 */
package drafts;

import app.common.AppUtils2;

import android.content.Context;
import android.text.Html;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.config.BlogEvent;

import app.birthday.ImageLoadUtils;

import app.blog.BlogModel;

import app.log.Logger;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.blog.listener.BlogActionListener;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class DraftsAdapter extends RecyclerView.Adapter {

    private final String tag = "AdapterMyPublishDrafts";
    private BlogActionListener listener;
    /**
     * Raw list of BlogModel objects: every bind casts the element at its position, so any other
     * element type fails with ClassCastException.
     */
    private ArrayList items;
    private Context context;

    public DraftsAdapter(Context context, ArrayList list, BlogActionListener listener) {
        this.context = context;
        this.items = list;
        this.listener = listener;
        // Calls toString on the list, so a null list throws here; getItemCount also needs a
        // non-null list.
        Logger.getInstance().logError(tag, "listBlogModels Drafts==>" + list.toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends to the list held since construction and redraws every row. A null page is ignored,
     * so the current rows stay as they are.
     */
    public void addItems(ArrayList list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }

    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DraftViewHolder itemHolder = (DraftViewHolder) holder;
        // Only the first row gets a 5 dp top inset. The else branch resets it because holders are
        // recycled, and a holder that once showed row 0 would otherwise keep the padding.
        if (position == 0) {
            itemHolder.container.setPadding(0, (int) AppUtils2.dpToPxFloat(context, 5.0f), 0, 0);
        } else {
            itemHolder.container.setPadding(0, 0, 0, 0);
        }

        Logger.getInstance().logError(tag, "plaindescription==>" + ((BlogModel) items.get(position)).getPlainDescription());

        itemHolder.titleText.setText(((BlogModel) items.get(position)).getPlainTitle());

        // Html.fromHtml parses the stored HTML description and toString drops the styling. The
        // replacements then flatten the text to one line, e.g. "<p>Hi&nbsp;there</p>" ends up as
        // "Hi there" after the trim.
        itemHolder.summaryText.setText(Html.fromHtml(((BlogModel) items.get(position)).getPlainDescription()).toString()
                // replace newlines, non-breaking spaces (html &nbsp;) and object replacement characters with spaces
                .replace('\n', ' ')
                .replace('\u00A0', ' ')
                .replace('\uFFFC', ' ').trim());
        itemHolder.authorText.setText(((BlogModel) items.get(position)).getAuthorName());
        itemHolder.dateText.setText(((BlogModel) items.get(position)).getAuthorDescription());
        itemHolder.countText.setText(((BlogModel) items.get(position)).getAddedTime());
        //if expert
        if (((BlogModel) items.get(position)).isExpert() == MyProfileDetailPage.UserType.EXPERT) {
            // Both branches set visibility so a recycled holder never keeps the badge of an
            // earlier row.
            itemHolder.expertBadge.setVisibility(View.VISIBLE);
        } else {
            itemHolder.expertBadge.setVisibility(View.GONE);
        }
        //if have expert profile
        if (((BlogModel) items.get(position)).getSpecialistAvailable() == 1) {
            // Only a value of exactly 1 shows the separator; any other value hides it.
            itemHolder.separator.setVisibility(View.VISIBLE);
        } else {
            itemHolder.separator.setVisibility(View.GONE);
        }
        ForegroundColorSpan fcsBlack = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.spanTextColor));
        ForegroundColorSpan fcsGreen = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.spanHighlightColor));
        // The try covers the gender lookup and the image load. A null gender falls through to
        // the generic placeholder, so the thumbnail is still loaded for the recycled view.
        try {
            //load image
            int placeholderId;
            // Case is ignored, so "MALE" and "male" both select the male placeholder.
            if (context.getString(StringRes.genderMale).equalsIgnoreCase(((BlogModel) items.get(position)).getUserGender())) {
                placeholderId = DrawableIds.placeholderMale;
            } else if (context.getString(StringRes.genderFemale).equalsIgnoreCase(((BlogModel) items.get(position)).getUserGender())) {
                placeholderId = DrawableIds.placeholderFemale;
            } else {
                placeholderId = DrawableIds.placeholderGeneric;
            }
            // The chosen placeholder and the adapter tag go to the loader together with the
            // author's photo URL.
            ImageLoadUtils.loadImageDirect(
                    ((BlogModel) items.get(position)).getUserPhoto(),
                    itemHolder.thumbnail,
                    placeholderId, tag);
        } catch (Exception e2) {
            // Any exception from the lookup or the load is printed and swallowed, so the texts set
            // above stay and binding the list carries on.
            e2.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(LayoutRes.itemMyDraft, parent, false);
        return new DraftViewHolder(v);
    }


    /**
     * Caches the row's views once per inflated view and reports edit/publish and profile taps to
     * the adapter's listener.
     */
    class DraftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbnail;
        private TextView titleText;
        private TextView summaryText;
        private TextView authorText;
        private TextView dateText;
        private TextView countText;
        private TextView expertBadge;
        private View separator;
        private LinearLayout container;

        public DraftViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(ViewIds.draftTitle);
            summaryText = (TextView) v.findViewById(ViewIds.draftSummary);
            authorText = (TextView) v.findViewById(ViewIds.draftAuthor);
            dateText = (TextView) v.findViewById(ViewIds.draftDate);
            countText = (TextView) v.findViewById(ViewIds.draftCount);
            thumbnail = (ImageView) v.findViewById(ViewIds.draftUserImage);
            v.findViewById(ViewIds.draftUserProfile).setOnClickListener(this);
            expertBadge = (TextView) v.findViewById(ViewIds.expertBadge);
            separator = v.findViewById(ViewIds.separator);
            container = (LinearLayout) v.findViewById(ViewIds.draftContainer);
            v.findViewById(ViewIds.draftEditPublish).setOnClickListener(this);
            v.findViewById(ViewIds.draftUserProfile).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position, which the fragment uses to
            // index getItems(). RecyclerView returns NO_POSITION (-1) while the row is not bound
            // to data.
            int id = view.getId();
            if (id == ViewIds.draftEditPublish) {
                if (listener != null) {
                    listener.onBlogAction(BlogEvent.BLOG_EDIT_PUBLISH, getAdapterPosition());
                }
            } else if (id == ViewIds.draftUserProfile) {
                listener.onBlogAction(BlogEvent.BLOG_USER_PROFILE, getAdapterPosition());
            }
        }
    }
}
