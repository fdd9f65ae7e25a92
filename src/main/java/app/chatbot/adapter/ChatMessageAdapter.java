/*
 * Shows a chatbot conversation in a RecyclerView, drawing each ChatMessage in the shared items
 * list with one of several row layouts chosen from its loading flag, its position and the shape of
 * its options. getItemViewType picks a numeric type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills that holder from items. When the user picks an
 * option through selectOption or a ripple button, the code trims the rows after the picked one and
 * appends an echo of the answer through addOptionMessage and addMessage, often followed by a
 * loading row. It then asks the GiftViewDelegate for the next message. replaceLastMessage later
 * turns the trailing loading row into the reply in place, and the skipScroll flag, set when a
 * horizontal row binds, stops its next scroll once.
 */
package app.chatbot.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ChatboatSplashScreen;
import ae.eltalia.shopping.parenting.activity.ChatbotActivity;
import ae.eltalia.shopping.parenting.utils.SpacingItemDecoration;
import ae.eltalia.shopping.parenting.view.Dot_Animation.AVLoadingIndicatorView;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.gift.GiftViewDelegate;
import app.groupsort.GridSpacingItemDecoration;

import app.chatbot.model.ChatMessage;
import app.chatbot.model.ChatOption;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.parenting.app.vaccination.MyCustomLayoutManagerHorizontal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * Supplies resources and strings for binding, and receives scrollToLatest after every append
     * and most replacements.
     */
    private final ChatbotActivity activity;
    /**
     * The conversation itself, held by reference and changed in place by addMessage, selectOption
     * (which clears a tail sublist) and replaceLastMessage; an index here is the adapter position.
     */
    private ArrayList<ChatMessage> items;
    /**
     * Set by selectOption's non-auto-reply path: true when later rows were cleared, so the echoed
     * answer refreshes the whole list instead of inserting one row.
     */
    private boolean reloadAll = false;
    /**
     * Reassigned by every GridOptionViewHolder constructor, so it holds the decoration of the most
     * recently created grid holder only.
     */
    private GridSpacingItemDecoration spacingDecoration;
    /**
     * Like the decoration field, this is replaced on each grid holder creation and keeps the
     * latest holder's manager.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Replaced with a new manager every time a horizontal-list row is bound.
     */
    private MyCustomLayoutManagerHorizontal horizontalLayoutManager;
    /**
     * Stays null until replaceLastMessage first runs; it is then passed to each
     * ChatbotListingAdapter built for horizontal rows.
     */
    private PageTypeModel userInfo;
    /**
     * Loaded once here and reused by animateLastItem for every loading row that binds at the end
     * of the list.
     */
    private final Animation fadeInAnimation;
    /**
     * Delegate that fetches the next bot message (showMessage), receives the id of a
     * non-auto-reply pick (showError), and gets hideProgress from the single-option action button.
     */
    private final GiftViewDelegate listener;

    public ChatMessageAdapter(ChatbotActivity activity, ArrayList<ChatMessage> items, GiftViewDelegate listener) {
        this.activity = activity;
        this.items = items;
        this.listener=listener;
        fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
    }

    /**
     * Builds a user-side message with exactly one option carrying the text, stamped with the
     * current time. Because that option has no grid, horizontal or detail items, getItemViewType
     * gives it type 1 at any position past 0, unless the message is a system message.
     */
    private void addOptionMessage(String option, boolean reloadAll){
        ChatMessage customMessage = new ChatMessage();
        customMessage.setTime(currentTime() + "");
        customMessage.setUserMessage(true);
        customMessage.setTitle(null);
        ChatOption customOption = new ChatOption();
        customOption.setLabel(option);
        // The subtitle is the empty string rather than null because the type-1 bind calls
        // getSubtitle().equals(""). An empty subtitle hides the subtitle view.
        customOption.setSubtitle("");
        customOption.setSelected(false);
        customOption.setDetails(null);
        customOption.setHorizontalItems(null);
        customOption.setGridItems(null);
        ArrayList<ChatOption> optionList = new ArrayList<ChatOption>();
        optionList.add(customOption);
        customMessage.setOptions(optionList);
        // The reloadAll argument decides whether addMessage refreshes the whole list or inserts
        // only the new row.
        addMessage(customMessage, reloadAll);
    }

    /**
     * Formats the present moment as a 12-hour clock with an AM/PM marker. For example, 14:05
     * becomes "02:05 PM", with the marker text taken from the default locale. It returns null if
     * formatting throws.
     */
    public static String currentTime(){
        try {
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
            String formatedTime = format.format(new Date());
            return formatedTime;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holder for view type 6, the placeholder row shown while a bot reply is pending.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder{
        private AVLoadingIndicatorView avi;

        public LoadingViewHolder(View itemView){
            super(itemView);
            avi = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi);
        }
    }

    /**
     * Holder for view type 0 and for any type without its own layout: the time goes into
     * front_time and the first option's label into front_title.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder{
        private RobotoTextView titleView;
        private RobotoTextView messageView;

        public TextViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.front_time);
            messageView = itemView.findViewById(R.id.front_title);
        }
    }

    /**
     * Holder for view type 1, a single message line with an optional subtitle and an optional
     * action row.
     */
    private class SingleOptionViewHolder extends RecyclerView.ViewHolder{
        private RobotoTextView titleView;
        private RobotoTextView messageView;
        private RobotoTextView timeView;
        private LinearLayout optionsLayout;
        private Button actionButton;

        public SingleOptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.front_time);
            messageView = itemView.findViewById(R.id.front_title);
            timeView = itemView.findViewById(R.id.front_subtitle);
            optionsLayout = itemView.findViewById(R.id.btn_layout);
            actionButton = itemView.findViewById(R.id.action_btn);
            // The click listener is attached once when the holder is created, so every message
            // later bound to this holder gets the same hideProgress action.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.hideProgress();
                }
            });
        }
    }

    /**
     * Holder built by onCreateViewHolder for type 2; it shows two options side by side, each with
     * a title, and case 2 of onBindViewHolder fills it.
     */
    private class DualOptionViewHolder extends RecyclerView.ViewHolder{
        private RobotoTextView titleView;
        private RobotoTextView leftTitleView;
        private RobotoTextView leftMessageView;
        private RobotoTextView rightTitleView;
        private RobotoTextView rightMessageView;
        private LinearLayout container;

        public DualOptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.front_time);
            leftTitleView = itemView.findViewById(R.id.front_title);
            leftMessageView = itemView.findViewById(R.id.front_subtitle);
            rightTitleView = itemView.findViewById(R.id.option_title);
            rightMessageView = itemView.findViewById(R.id.option_subtitle);
            container = itemView.findViewById(R.id.option_single_layout);
        }
    }

    /**
     * Holder for view type 3: a label row, an optional earlier answer, and two ripple buttons
     * whose captions come from the last option's details.
     */
    private class RippleOptionViewHolder extends RecyclerView.ViewHolder{
        private RobotoTextView titleView;
        private RobotoTextView messageView;
        private RobotoTextView timeView;
        private RobotoTextView answerView;
        private LinearLayout optionsLayout;
        private LinearLayout containerLayout;
        private RippleView firstRipple;
        private RippleView secondRipple;
        private RobotoTextView actionButton;
        private RobotoTextView dateView;
        private RelativeLayout rootLayout;

        public RippleOptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.front_time);
            messageView = itemView.findViewById(R.id.option_title);
            timeView = itemView.findViewById(R.id.option_subtitle);
            answerView = itemView.findViewById(R.id.chat_message_title);
            dateView = itemView.findViewById(R.id.item);
            actionButton = itemView.findViewById(R.id.action_btn);
            optionsLayout = itemView.findViewById(R.id.option_single_layout);
            containerLayout = itemView.findViewById(R.id.btn_layout);
            firstRipple = itemView.findViewById(R.id.one);
            rootLayout = itemView.findViewById(R.id.left);
            secondRipple = itemView.findViewById(R.id.two);
            // Runs after the ripple animation finishes. It reads the message type string of
            // whatever row this holder is bound to at that moment, so the type must be non-null.
            firstRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // A type other than "3" continues the flow; type "3" falls to the else branch
                    // and opens the splash screen.
                    if (!items.get(getAdapterPosition()).getType().equals("3")) {
                        // Keep only the age and tp4 filters before continuing the flow
                        if (ChatbotActivity.searchFilters != null && ChatbotActivity.searchFilters.size() > 0) {
                            Iterator it = ChatbotActivity.searchFilters.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry pair = (Map.Entry) it.next();
                                if (!((String) pair.getKey()).equals("age") && !((String) pair.getKey()).equals("tp4")) {
                                    it.remove();
                                }
                            }
                        }
                        // The next set's id is built from the numeric type plus one; for type "1"
                        // the id is "continueset2". A type that isn't an integer makes parseInt
                        // throw.
                        String optionId = "continueset" + (Integer.parseInt(items.get(getAdapterPosition()).getType()) + 1);
                        // Passing the tapped row's own position makes selectOption drop every row
                        // after it before echoing "Continue".
                        selectOption(optionId, "Continue", getAdapterPosition(), true);
                    } else {
                        // The activity is started from the action button's context.
                        Intent i = new Intent(actionButton.getContext(), ChatboatSplashScreen.class);
                        actionButton.getContext().startActivity(i);
                    }
                }
            });
            // The second button acts only when its row is the last in the list; on an older row
            // the tap does nothing.
            secondRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (getAdapterPosition() == items.size() - 1) {
                        // Echoes the no-wait answer as a single inserted row, then appends a
                        // loading row under it.
                        addOptionMessage(activity.getString(R.string.txt_no_wait), false);

                        // Only the loading flag matters for display: getItemViewType returns 6 for
                        // it before checking anything else, so the other fields can stay null.
                        ChatMessage loadingMessage = new ChatMessage();
                        loadingMessage.setTime(null);
                        loadingMessage.setUserMessage(false);
                        loadingMessage.setTitle(null);
                        loadingMessage.setType(null);
                        loadingMessage.setLoading(true);
                        loadingMessage.setType(null);
                        try {
                            addMessage(loadingMessage, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Handler() binds to the looper of the current thread, here the UI thread
                        // running the ripple callback. After 1500 ms the delegate is asked for the
                        // message whose id is held by this holder's row, and meanwhile the loading
                        // row stays visible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.showMessage(items.get(getAdapterPosition()).getMessageId(), false);
                            }
                        }, 1500);
                    }
                }
            });
        }
    }

    /**
     * Holder for view type 4: answer and label blocks around a nested three-column grid of items.
     */
    private class GridOptionViewHolder extends RecyclerView.ViewHolder{
        private RobotoTextView titleView;
        private RobotoTextView firstTitleView;
        private RobotoTextView firstMessageView;
        private RobotoTextView firstAnswerView;
        private RobotoTextView secondTitleView;
        private RobotoTextView secondMessageView;
        private RobotoTextView secondAnswerView;
        private RecyclerView recyclerView;

        private LinearLayout leftLayout;
        private LinearLayout centerLayout;
        private LinearLayout rightLayout;
        private LinearLayout bottomLayout;

        public GridOptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.front_time);
            firstTitleView = itemView.findViewById(R.id.option_title);
            firstMessageView = itemView.findViewById(R.id.option_subtitle);
            firstAnswerView = itemView.findViewById(R.id.against_title);
            secondTitleView = itemView.findViewById(R.id.respond);
            secondMessageView = itemView.findViewById(R.id.chat_message_title);
            secondAnswerView = itemView.findViewById(R.id.chat_message_subtitle);
            recyclerView = itemView.findViewById(R.id.recycler);
            leftLayout = itemView.findViewById(R.id.option_single_layout);
            centerLayout = itemView.findViewById(R.id.option_list);
            rightLayout = itemView.findViewById(R.id.owner);
            bottomLayout = itemView.findViewById(R.id.container);

            // Each grid holder gets its own three-column manager and a spacing decoration (three
            // columns, spacing 5, no edge spacing) before any adapter is set.
            gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            spacingDecoration = new GridSpacingItemDecoration(3, 5, false);
            recyclerView.addItemDecoration(spacingDecoration);
        }
    }

    /**
     * Holder for view type 5: a title, a message line and a horizontally scrolling product list.
     */
    private class HorizontalListViewHolder extends RecyclerView.ViewHolder{
        private RobotoTextView titleView;
        private RobotoTextView messageView;
        private RecyclerView horizontalList;

        public HorizontalListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.front_time);
            messageView = itemView.findViewById(R.id.chat_message_title);
            horizontalList = itemView.findViewById(R.id.name);
            // The decoration is added once, at creation. addItemDecoration appends, so adding it
            // on every bind would stack the spacing each time the holder is reused.
            horizontalList.addItemDecoration(new SpacingItemDecoration(30));
        }
    }

    /**
     * Row count is the live size of the shared list, so rows appended or cleared elsewhere must be
     * followed by a notify call.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The checks run in a fixed order. A loading message is always 6, position 0 is otherwise
     * always 4, and the remaining rows are typed by their options.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isLoading()) {
            return 6;
        } else if (position == 0) {
            return 4;
        } else {
            // System messages and messages with no options become plain text (0). getOptions()
            // must be non-null, because size() is called on it.
            if (!items.get(position).isSystemMessage() && items.get(position) != null && items.get(position).getOptions().size() > 0) {
                // With two or more options only the option at index 1 is examined: grid items give
                // 4, details give 3, otherwise 1. Horizontal items are not checked on this path.
                if (items.get(position).getOptions().size() > 1) {
                    if (items.get(position).getOptions().get(1).getGridItems() != null && items.get(position).getOptions().get(1).getGridItems().size() > 0) {
                        return 4;
                    }
                    if (items.get(position).getOptions().get(1).getDetails() != null && items.get(position).getOptions().get(1).getDetails().size() > 0) {
                        return 3;
                    }
                    return 1;
                } else {
                    // A single option is checked for grid items, then horizontal items, then
                    // details, and the first non-empty list wins. For example, an option with both
                    // horizontal items and details gets 5.
                    if (items.get(position).getOptions().get(0).getGridItems() != null && items.get(position).getOptions().get(0).getGridItems().size() > 0) {
                        return 4;
                    }
                    if (items.get(position).getOptions().get(0).getHorizontalItems() != null && items.get(position).getOptions().get(0).getHorizontalItems().size() > 0) {
                        return 5;
                    }
                    if (items.get(position).getOptions().get(0).getDetails() != null && items.get(position).getOptions().get(0).getDetails().size() > 0) {
                        return 3;
                    }
                    return 1;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Appends to the end. With load true the whole list is refreshed; otherwise only the new last
     * index is reported as inserted. Either way the activity then scrolls to the latest row. A
     * null list makes the call do nothing at all.
     */
    public void addMessage(ChatMessage message, boolean load) {
        if (items != null) {
            items.add(message);
            if (load) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(items.size() - 1);
            }
            activity.scrollToLatest();
        }
    }

    /**
     * Each type from 1 to 6 maps to its own layout and holder. Type 0 and any other value get the
     * plain chat_layout with a TextViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_single_option_layout, parent, false);
            SingleOptionViewHolder viewHolder = new SingleOptionViewHolder(listItem);
            return viewHolder;
        } else if (viewType == 2) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_dual_option_layout, parent, false);
            DualOptionViewHolder viewHolder = new DualOptionViewHolder(listItem);
            return viewHolder;
        } else if (viewType == 3) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_recycler_option_layout, parent, false);
            RippleOptionViewHolder viewHolder = new RippleOptionViewHolder(listItem);
            return viewHolder;
        } else if (viewType == 4) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grid_option_layout, parent, false);
            GridOptionViewHolder viewHolder = new GridOptionViewHolder(listItem);
            return viewHolder;
        } else if (viewType == 5) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_horizontal_listing_layout, parent, false);
            HorizontalListViewHolder viewHolder = new HorizontalListViewHolder(listItem);
            return viewHolder;
        } else if (viewType == 6) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_loading_layout, parent, false);
            LoadingViewHolder viewHolder = new LoadingViewHolder(listItem);
            return viewHolder;
        } else {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_layout, parent, false);
            TextViewHolder viewHolder = new TextViewHolder(listItem);
            return viewHolder;
        }
    }

    int itemOffset = 0;

    /**
     * Switches on the holder's own view type, which RecyclerView sets from getItemViewType for
     * this position. Each case therefore relies on the option layout that chose that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        switch (holder.getItemViewType()) {

            // Plain row: the time and the first option's label, so at least one option must exist.
            case 0:
                TextViewHolder svholder = (TextViewHolder) holder;
                svholder.titleView.setText(items.get(index).getTime());
                svholder.messageView.setText(items.get(index).getOptions().get(0).getLabel());
                break;

            case 1:

                SingleOptionViewHolder sholder = (SingleOptionViewHolder) holder;
                sholder.titleView.setText(items.get(index).getTime());
                sholder.messageView.setText(items.get(index).getOptions().get(0).getLabel());
                // Both branches set visibility explicitly because holders are recycled; a hidden
                // subtitle left over from an earlier message would otherwise persist.
                if (items.get(index).getOptions().get(0).getSubtitle().equals("")) {
                    sholder.timeView.setVisibility(View.GONE);
                } else {
                    sholder.timeView.setVisibility(View.VISIBLE);
                    sholder.timeView.setText(items.get(index).getOptions().get(0).getSubtitle());
                }

                // A selected option is shown in bold grey with the 16 rg style; an unselected one
                // is shown in light grey.
                if (items.get(index).getOptions().get(0).isSelected()) {
                    sholder.messageView.setTextColor(activity.getResources().getColor(R.color.medtx_bold_grey));
                    applyTextStyle(sholder.messageView, R.style.text16_rg_bl);
                } else {
                    sholder.messageView.setTextColor(activity.getResources().getColor(R.color.light_grey));
                }
                // The user's own answers are drawn in her bubble, the agent's lines on the page as its other rows.
                if (items.get(index).isUserMessage()) {
                    sholder.messageView.setBackgroundColor(activity.getResources().getColor(R.color.chat_answer_bubble));
                } else {
                    sholder.messageView.setBackground(null);
                    sholder.messageView.setTextColor(activity.getResources().getColor(R.color.black));
                }
                // Actionable messages reveal the action row and caption its button with the
                // return-home text. The click handling set in the holder then calls hideProgress.
                if (items.get(index).isActionable()) {
                    sholder.optionsLayout.setVisibility(View.VISIBLE);
                    sholder.actionButton.setText(activity.getString(R.string.txt_return_home));
                    sholder.actionButton.setTextColor(ContextCompat.getColor(activity, R.color.follow_blue));
                } else {
                    sholder.optionsLayout.setVisibility(View.GONE);
                }
                break;

            // Dual row: option 0's label goes on the left and option 1's label and subtitle on the
            // right. Each option's selection flag styles the title on the opposite side.
            case 2:

                DualOptionViewHolder dholder = (DualOptionViewHolder) holder;
                dholder.titleView.setText(items.get(index).getTime());
                dholder.leftTitleView.setText(items.get(index).getOptions().get(0).getLabel());
                dholder.rightTitleView.setText(items.get(index).getOptions().get(1).getLabel());
                dholder.rightMessageView.setText(items.get(index).getOptions().get(1).getSubtitle());
                if (items.get(index).getOptions().get(0).isSelected()) {
                    applyTextStyle(dholder.rightTitleView, R.style.text16_rg_bl);
                    dholder.rightTitleView.setTextColor(activity.getResources().getColor(R.color.medtx_bold_grey));
                } else {
                    dholder.rightTitleView.setTextColor(activity.getResources().getColor(R.color.light_grey));
                }
                if (items.get(index).getOptions().get(1).isSelected()) {
                    applyTextStyle(dholder.leftTitleView, R.style.text16_rg_bl);
                    dholder.leftTitleView.setTextColor(activity.getResources().getColor(R.color.medtx_bold_grey));
                } else {
                    dholder.leftTitleView.setTextColor(activity.getResources().getColor(R.color.light_grey));
                }
                // The left subtitle shows only when option 0 has a non-empty subtitle.
                if (items.get(index).getOptions().get(0).getSubtitle().equals("")) {
                    dholder.leftMessageView.setVisibility(View.GONE);
                } else {
                    dholder.leftMessageView.setVisibility(View.VISIBLE);
                    dholder.leftMessageView.setText(items.get(index).getOptions().get(0).getSubtitle());
                }
                break;

            // rootLayout is made visible on every bind so a recycled holder always shows its
            // content.
            case 3:
                RippleOptionViewHolder rholder = (RippleOptionViewHolder) holder;
                rholder.rootLayout.setVisibility(View.VISIBLE);
                // The last option supplies the label. With two options that is index 1, the same
                // option whose details made getItemViewType choose type 3; with one option it is
                // index 0.
                int detailsIndex = items.get(index).getOptions().size() - 1;
                rholder.titleView.setText(items.get(index).getTime());
                rholder.messageView.setText(items.get(index).getOptions().get(detailsIndex).getLabel());
                // When there is more than one option, option 0 is shown above the label as the
                // earlier answer, in the bold style if selected and otherwise in the blue 14 style
                // with light grey text.
                if (items.get(index).getOptions().size() > 1) {
                    rholder.optionsLayout.setVisibility(View.VISIBLE);
                    if (items.get(index).getOptions().get(0).isSelected()) {
                        applyTextStyle(rholder.answerView, R.style.text16_rg_bl);
                        rholder.answerView.setTextColor(activity.getResources().getColor(R.color.medtx_bold_grey));
                    } else {
                        applyTextStyle(rholder.answerView, R.style.text14_blue_bl);
                        rholder.answerView.setTextColor(activity.getResources().getColor(R.color.light_grey));
                    }
                    rholder.answerView.setText(items.get(index).getOptions().get(0).getLabel());
                } else {
                    rholder.optionsLayout.setVisibility(View.GONE);
                }
                if (items.get(index).getOptions().get(detailsIndex).getSubtitle().equals("")) {
                    rholder.timeView.setVisibility(View.GONE);
                } else {
                    rholder.timeView.setVisibility(View.VISIBLE);
                    rholder.timeView.setText(items.get(index).getOptions().get(detailsIndex).getSubtitle());
                }
                // Details are read only from the last option, the same one that supplied the label
                // above: the words of its two buttons, go on (first) and show the products (second).
                if (items.get(index).getOptions().get(detailsIndex).getDetails().size() > 1) {
                    rholder.containerLayout.setVisibility(View.VISIBLE);
                    // Kotlin's checkNotNull throws a NullPointerException here if the second
                    // detail is null, before either caption is set.
                    Intrinsics.checkNotNull(items.get(index).getOptions().get(detailsIndex).getDetails().get(1));
                    // Both details are cast to String, so the details list must hold strings in
                    // its first two places.
                    rholder.actionButton.setText((String) items.get(index).getOptions().get(detailsIndex).getDetails().get(0));
                    rholder.dateView.setText((String) items.get(index).getOptions().get(detailsIndex).getDetails().get(1));
                } else {
                    rholder.containerLayout.setVisibility(View.GONE);
                }
                break;

            // Grid row: gridIndex points at the last option, whose grid items feed the nested
            // grid. With several options, option 0 is shown as the earlier answer.
            case 4:
                GridOptionViewHolder gholder = (GridOptionViewHolder) holder;
                int gridIndex = items.get(index).getOptions().size() - 1;
                gholder.titleView.setText(items.get(index).getTime());
                // With several options the side layouts show and the bottom block hides; a single
                // option gives the reverse.
                if (items.get(index).getOptions().size() > 1) {
                    gholder.rightLayout.setVisibility(View.VISIBLE);
                    gholder.bottomLayout.setVisibility(View.GONE);
                    gholder.leftLayout.setVisibility(View.VISIBLE);
                    gholder.secondMessageView.setText(items.get(index).getOptions().get(0).getLabel());
                    if (items.get(index).getOptions().get(0).getSubtitle() != null && !items.get(index).getOptions().get(0).getSubtitle().equals("")) {
                        gholder.secondAnswerView.setVisibility(View.VISIBLE);
                        gholder.secondAnswerView.setText(items.get(index).getOptions().get(0).getSubtitle());
                    } else {
                        gholder.secondAnswerView.setVisibility(View.GONE);
                    }
                    if (items.get(index).getOptions().get(0).isSelected()) {
                        applyTextStyle(gholder.secondMessageView, R.style.text16_rg_bl);
                        gholder.secondMessageView.setTextColor(activity.getResources().getColor(R.color.medtx_bold_grey));
                    } else {
                        gholder.secondMessageView.setTextColor(activity.getResources().getColor(R.color.light_grey));
                    }
                } else {
                    gholder.rightLayout.setVisibility(View.GONE);
                    gholder.bottomLayout.setVisibility(View.VISIBLE);
                    gholder.leftLayout.setVisibility(View.GONE);
                }
                // This branches on the visibility just set above, so it follows the option count.
                // For example, one option makes the bottom block visible, sending the last
                // option's label to firstAnswerView and its subtitle to secondTitleView.
                if (gholder.bottomLayout.getVisibility() == View.VISIBLE) {
                    if (items.get(index).getOptions().get(gridIndex).getSubtitle().equals("")) {
                        gholder.secondTitleView.setVisibility(View.GONE);
                    } else {
                        gholder.secondTitleView.setVisibility(View.VISIBLE);
                        gholder.secondTitleView.setText(items.get(index).getOptions().get(gridIndex).getSubtitle());
                    }
                    gholder.firstAnswerView.setText(items.get(index).getOptions().get(gridIndex).getLabel());
                } else {
                    if (items.get(index).getOptions().get(gridIndex).getSubtitle().equals("")) {
                        gholder.firstMessageView.setVisibility(View.GONE);
                    } else {
                        gholder.firstMessageView.setVisibility(View.VISIBLE);
                        gholder.firstMessageView.setText(items.get(index).getOptions().get(gridIndex).getSubtitle());
                    }
                    gholder.firstTitleView.setText(items.get(index).getOptions().get(gridIndex).getLabel());
                }
                // getGridItems() must be non-null here; position 0 is forced to type 4 even when
                // its option has no grid items.
                if (items.get(index).getOptions().get(gridIndex).getGridItems().size() > 0) {
                    gholder.centerLayout.setVisibility(View.VISIBLE);
                    // A new ChatbotAdapter is built on every bind and given this adapter, the grid
                    // items, the message's request payload and the row index.
                    ChatbotAdapter adapter = new ChatbotAdapter(this, activity, items.get(index).getOptions().get(gridIndex).getGridItems(), items.get(index).getRequestPayload(), index);
                    gholder.recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    gholder.centerLayout.setVisibility(View.GONE);
                }
                break;

            // Horizontal row: the first option gives the title line, and the last option gives the
            // product list.
            case 5:
                HorizontalListViewHolder hholder = (HorizontalListViewHolder) holder;
                hholder.titleView.setText(items.get(index).getTime());
                hholder.messageView.setText(items.get(index).getOptions().get(0).getLabel());
                if (items.get(index).getOptions().get(0).isSelected()) {
                    applyTextStyle(hholder.messageView, R.style.text16_rg_bl);
                    hholder.messageView.setTextColor(activity.getResources().getColor(R.color.medtx_bold_grey));
                } else {
                    hholder.messageView.setTextColor(activity.getResources().getColor(R.color.light_grey));
                }
                // index1 is -1 only when the options list is empty; in that case the horizontal
                // list is hidden instead of filled.
                int index1 = items.get(index).getOptions().size() - 1;
                if (index1 >= 0) {
                    // The adapter gets the delegate and the userInfo stored by the latest
                    // replaceLastMessage, so products bound before any reply see null user data.
                    ChatbotListingAdapter listAdapter = new ChatbotListingAdapter(listener,hholder.horizontalList.getContext(), items.get(index).getOptions().get(index1).getHorizontalItems(),userInfo);
                    horizontalLayoutManager = new MyCustomLayoutManagerHorizontal(hholder.horizontalList.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    hholder.horizontalList.setLayoutManager(horizontalLayoutManager);
                    hholder.horizontalList.setAdapter(listAdapter);
                } else {
                    hholder.horizontalList.setVisibility(View.GONE);
                }
                // Binding a horizontal row arms skipScroll, so the next replaceLastMessage leaves
                // the scroll position alone once.
                skipScroll=true;
                break;

            // Loading row: nothing to fill; it only fades in when it is the last row.
            case 6:
                LoadingViewHolder lholder = (LoadingViewHolder) holder;
                animateLastItem(holder.itemView, index);
                break;

        }
    }

    /**
     * Animates only the trailing row. With five items, index 4 fades in and indices 0 to 3 do not.
     */
    private void animateLastItem(View view, int index) {
        if (index == (items.size() - 1)) {
            view.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Applies the style, but for text14_blue_bl it first calls applyFont(6, 3). setTextSize(16)
     * then runs last, so every styled view ends at 16 sp whatever size the style sets.
     */
    public void applyTextStyle(RobotoTextView view, int style) {
        if (style == R.style.text14_blue_bl) {
            view.applyFont(6, 3);
        }
        view.setTextAppearance(style);
        view.setTextSize(16);
    }

    /**
     * Two paths, chosen by the picked row's auto-reply flag. Auto-reply rows echo the answer and
     * fetch the next message after a delay; other rows echo the answer and hand the option id to
     * showError.
     */
    public void selectOption(String id, String label, int index, boolean reload) {

        if (items.get(index).isAutoReply()) {
            // Branches the conversation from the picked row. With eight items and index 3,
            // subList(4, 8) is cleared, leaving four.
            if (index != items.size() - 1) {
                items.subList(index + 1, items.size()).clear();
            }
            // The echo uses a full reload because rows may have been removed; the no-wait line
            // after it is a single insert.
            addOptionMessage(label, true);
            addOptionMessage(activity.getString(R.string.txt_no_wait), false);
            ChatMessage loadingMessage = new ChatMessage();
            loadingMessage.setTime(null);
            loadingMessage.setUserMessage(false);
            loadingMessage.setTitle(null);
            loadingMessage.setType(null);
            loadingMessage.setLoading(true);
            loadingMessage.setType(null);
            try {
                // SystemClock.sleep blocks the calling thread for 700 ms before the loading row is
                // appended; the catch also covers a failure inside addMessage.
                SystemClock.sleep(700);
                addMessage(loadingMessage, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // After 1500 ms the delegate is asked for the message whose id belongs to the picked
            // row. Trimming kept that row at the same index.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.showMessage(items.get(index).getMessageId(), false);
                }
            }, 1500);
        } else {
            // Clearing later rows changes earlier positions, so reloadAll asks addMessage for a
            // full refresh. When the pick was already the last row, a single insert is enough.
            if (index != items.size() - 1) {
                items.subList(index + 1, items.size()).clear();
                reloadAll = true;
            } else {
                reloadAll = false;
            }
            addOptionMessage(label, reloadAll);
            // Non-auto-reply picks pass the option id to the delegate's showError instead of
            // adding a loading row.
            listener.showError(id);
        }
    }

    /**
     * One-shot flag: armed by binding a horizontal row and cleared by the next replaceLastMessage,
     * which skips its scroll that time.
     */
    private boolean skipScroll= false;

    /**
     * Fills the trailing row in place with the reply's fields, which is normally the loading row
     * added earlier. The list must not be empty, or the index -1 throws. userdata is kept for the
     * horizontal adapters built later.
     */
    public void replaceLastMessage(ChatMessage chatMessage,PageTypeModel userdata) {
        userInfo=userdata;
        items.get(items.size() - 1).setOptions(chatMessage.getOptions());
        items.get(items.size() - 1).setType(chatMessage.getType());
        items.get(items.size() - 1).setUserMessage(false);
        items.get(items.size() - 1).setType(chatMessage.getType());
        items.get(items.size() - 1).setTitle(chatMessage.getTitle());
        // Clearing the loading flag lets getItemViewType type the row by its new options instead
        // of returning 6.
        items.get(items.size() - 1).setLoading(false);
        items.get(items.size() - 1).setMessageId(chatMessage.getMessageId());
        items.get(items.size() - 1).setRequestPayload(chatMessage.getRequestPayload());
        items.get(items.size() - 1).setActionable(chatMessage.isActionable());
        items.get(items.size() - 1).setAutoReply(chatMessage.isAutoReply());
        items.get(items.size() - 1).setTime(chatMessage.getTime());
        // Only the last row is rebound; RecyclerView then recreates or rebinds it with the newly
        // computed view type.
        notifyItemChanged(items.size() - 1);
        // Scrolls to the latest row unless a horizontal row armed skipScroll; in that case the
        // flag is reset so only this one scroll is skipped.
        if(!skipScroll)
            activity.scrollToLatest();
        else
            skipScroll=false;

        // Each reply arriving answers the pick that ChatbotAdapter waits on, so its cells take a
        // tap again.
        ChatbotAdapter.selectionEnabled = false;
    }
}
