/*
 * Backs the list of option cells for one chatbot question, where each item is a map read by the
 * keys "label", "filter_value" and "id". Binding colours the one cell whose "filter_value" matches
 * the pick held for this adapter's key in the static ChatbotActivity.searchFilters map. A tap,
 * when no pick is pending and the network is up, trims that map from this key on, stores the new
 * pick, redraws the cells and hands id, label and rowIndex to the ChatMessageAdapter. The static
 * selectionEnabled flag ties every instance together, so a tap on any instance is ignored while a
 * pick is pending.
 */
package app.chatbot.adapter;

import app.common.AppUtils2;
import app.common.DialogUtils;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ChatbotActivity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ChatbotAdapter extends RecyclerView.Adapter {
    private final List items;
    private final ChatMessageAdapter listener;
    /**
     * Passed back unchanged to selectOption so the listener can tell which row the pick came from.
     */
    private final int rowIndex;
    /**
     * Names this adapter's group in searchFilters; both the highlight test and the trimming use
     * it.
     */
    private final String key;
    private final ChatbotActivity activity;
    private boolean isEnabled = false;
    /**
     * Static, so the flag is shared by every instance: set by a pick, cleared by the agent's next reply.
     */
    public static boolean selectionEnabled;
    /**
     * Set only inside the trimming loop and reset to false after it, so the next tap starts with
     * nothing marked for removal.
     */
    private boolean shouldRemove = false;
    private final int itemWidth;

    public ChatbotAdapter(ChatMessageAdapter listener, ChatbotActivity activity, List items, String key, int rowIndex) {
        this.items = items;
        this.listener = listener;
        this.rowIndex = rowIndex;
        this.key = key;
        this.activity = activity;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Cell width as a share of the screen width: a display 1080 pixels wide gives 1080 / 2.6 =
        // 415.38, truncated by the cast to 415.
        this.itemWidth = (int) (displayMetrics.widthPixels / 2.6);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChatbotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_item, parent, false);
        return new ChatbotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes ChatbotViewHolder instances.
        bindItem((ChatbotViewHolder) holder, position);
    }

    public void bindItem(ChatbotViewHolder holder, int position) {

        // Fails with an exception if the list holds null at this position, before the cast and the
        // map reads.
        Intrinsics.checkNotNull(items.get(position));
        Map item = (Map) items.get(position);
        holder.titleView.setText((String) item.get("label"));
        // The cell whose value is the pick stored for this group is drawn as chosen.
        isEnabled = String.valueOf(item.get("filter_value")).equals(ChatbotActivity.searchFilters.get(key));
        // When the group has no stored pick, searchFilters.get returns null, the comparison is
        // false and every cell stays grey; a missing "filter_value" becomes the text "null"
        // through String.valueOf.
        holder.container.setBackgroundColor(ContextCompat.getColor(activity, isEnabled ? R.color.pink : R.color.light_grey));
        holder.titleView.setTextColor(ContextCompat.getColor(activity, isEnabled ? R.color.white : R.color.status_text));

    }

    public class ChatbotViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RelativeLayout container;
        private RippleView ripple;

        public ChatbotViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvTableTitle);
            container = itemView.findViewById(R.id.rltblayout);
            ripple = itemView.findViewById(R.id.rpvTable);

            ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView mRippleView) {

                    // One pick until the agent answers it: a second tap before then does nothing.
                    if (selectionEnabled) {
                        return;
                    }
                    if (AppUtils2.isNetworkAvailable(activity)) {

                        // A group never picked before has nothing to trim. Example: with entries
                        // a, b, c in iteration order, a tap in group b removes b and c, and the
                        // put below leaves a and b.
                        if (ChatbotActivity.searchFilters.containsKey(key)) {
                            // once the entry for this key is found, it and every entry after it are removed
                            for (Iterator<Map.Entry<String, String>> it = ChatbotActivity.searchFilters.entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<String, String> entry = it.next();
                                // This local name shadows the field, which is why the field is
                                // reached as ChatbotAdapter.this.key.
                                String key = entry.getKey();
                                if (key.equals(ChatbotAdapter.this.key)) {
                                    shouldRemove = true;
                                }
                                if (shouldRemove) {
                                    it.remove();
                                }
                            }
                            shouldRemove = false;
                        }

                        // The pick is stored last, then echoed and said to the agent from its row, which
                        // drops the rows after it.
                        Intrinsics.checkNotNull(items.get(getAdapterPosition()));
                        Map item = (Map) items.get(getAdapterPosition());
                        ChatbotActivity.searchFilters.put(ChatbotAdapter.this.key, item.get("filter_value"));
                        // Set before the listener call, so further taps on any instance return
                        // early from here on.
                        selectionEnabled = true;
                        // Rebinds every cell so the new pick turns pink and the previous one grey,
                        // because bindItem reads the map just updated.
                        notifyDataSetChanged();
                        listener.selectOption((String) item.get("id"), (String) item.get("label"), rowIndex, true);
                    } else {
                        // An offline tap stores nothing and leaves the flag off, so the user can
                        // tap again once connected.
                        DialogUtils.showSettingsDialog(activity);
                    }
                }
            });
        }
    }
}
