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
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Cells for one filter group; key names this group's entry in ChatbotActivity.searchFilters.
 */
class ChatbotAdapter extends RecyclerView.Adapter {
    private final List items;
    private final ChatMessageAdapter listener;
    private final int columnWidth;
    private final String key;
    private final ChatbotActivity activity;
    private boolean isEnabled = false;
    /**
     * Static, so the flag is shared by every instance.
     */
    public static boolean selectionEnabled;
    private boolean shouldRemove = false;
    private final int itemWidth;

    public ChatbotAdapter(ChatMessageAdapter listener, ChatbotActivity activity, List items, String key, int columnWidth) {
        this.items = items;
        this.listener = listener;
        this.columnWidth = columnWidth;
        this.key = key;
        this.activity = activity;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Item width is screen width divided by 2.6, truncated: 1080 px gives 415.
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
        bindItem((ChatbotViewHolder) holder, position);
    }

    public void bindItem(ChatbotViewHolder holder, int position) {

        Intrinsics.checkNotNull(items.get(position));
        // binding never completes normally
        throw null;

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

                    // Without a network, only the settings dialog is shown and the filters stay
                    // unchanged.
                    if (AppUtils2.isNetworkAvailable(activity)) {

                        // "After" means later in the map's own iteration order.
                        if (ChatbotActivity.searchFilters.containsKey(key)) {
                            // once the entry for this key is found, it and every entry after it are removed
                            for (Iterator<Map.Entry<String, String>> it = ChatbotActivity.searchFilters.entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<String, String> entry = it.next();
                                // This local key shadows the field, hence the explicit
                                // ChatbotAdapter.this.key below.
                                String key = entry.getKey();
                                if (key.equals(ChatbotAdapter.this.key)) {
                                    shouldRemove = true;
                                }
                                if (shouldRemove) {
                                    it.remove();
                                }
                            }
                            // Reset so the next click starts without removing anything.
                            shouldRemove = false;
                        }

                        // The filters are already trimmed before this line, so that change remains
                        // even though the handler then throws.
                        Intrinsics.checkNotNull(items.get(getAdapterPosition()));
                        throw null;
                    } else {
                        DialogUtils.showSettingsDialog(activity);
                    }
                }
            });
        }
    }
}
