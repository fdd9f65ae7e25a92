/*
 * Shows keywords as radio buttons, with the one at selectedPosition checked. A tap stores the row
 * as selected, reports its title and position to KeywordSelectListener and rebinds every row so
 * only the new one stays checked. A clickEnabled flag blocks taps for 1000 ms after an accepted
 * tap. A blocked tap only rebinds, which undoes the check the radio button gave itself when
 * tapped. setKeywords replaces the list without resetting selectedPosition.
 */
package app.community.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.community5.CommunityKeywordModel;
import app.res.LayoutRes;
import app.res.ViewIds;

import java.util.ArrayList;

public class KeywordAdapter extends RecyclerView.Adapter {
    private final String logTag = "CommunityVideosKeywordAdapter";
    private final Context context;
    private final KeywordSelectListener listener;
    private ArrayList<CommunityKeywordModel> keywords;
    /**
     * Starts at 0, so the first keyword shows as checked before any tap.
     */
    public int selectedPosition = 0;
    private boolean clickEnabled = true;

    public interface KeywordSelectListener {
        void onKeywordSelected(String keyword, int position);
    }

    public class KeywordViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;

        public KeywordViewHolder(View view) {
            super(view);
            RadioButton radioButton = (RadioButton) view.findViewById(ViewIds.keywordRadioButton);
            this.radioButton = radioButton;
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A RadioButton checks itself on tap, so the rebind is what clears that check
                    // when the tap is refused.
                    if (!KeywordAdapter.this.clickEnabled) {
                        KeywordAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    // Further clicks are blocked for a second
                    KeywordAdapter.this.clickEnabled = false;
                    // getAdapterPosition can be -1 while a row is being removed; the guard below
                    // then skips the listener, but this field still takes the value, and
                    // clickEnabled is still reset after the delay.
                    KeywordAdapter.this.selectedPosition = KeywordViewHolder.this.getAdapterPosition();
                    if (KeywordAdapter.this.keywords != null && KeywordAdapter.this.selectedPosition >= 0 && KeywordAdapter.this.keywords.size() > KeywordAdapter.this.selectedPosition) {
                        KeywordAdapter.this.listener.onKeywordSelected(KeywordAdapter.this.keywords.get(KeywordAdapter.this.selectedPosition).getKeywordTitle(), KeywordAdapter.this.selectedPosition);
                        KeywordAdapter.this.notifyDataSetChanged();
                    }
                    try {
                        // A Handler made here posts to the current thread's looper; taps during
                        // the blocked second do not extend the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeywordAdapter.this.clickEnabled = true;
                            }
                        }, 1000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public KeywordAdapter(Context context, KeywordSelectListener keywordSelectListener) {
        this.context = context;
        this.listener = keywordSelectListener;
    }

    public void setKeywords(ArrayList<CommunityKeywordModel> arrayList) {
        this.keywords = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<CommunityKeywordModel> arrayList = this.keywords;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    public void bindKeyword(KeywordViewHolder keywordViewHolder, int i) {
        keywordViewHolder.radioButton.setText(this.keywords.get(i).getKeywordTitle());
        // The checked state is set on every bind because holders are recycled across positions.
        keywordViewHolder.radioButton.setChecked(i == this.selectedPosition);
    }

    @Override
    public KeywordViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new KeywordViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.itemVideoKeyword, (ViewGroup) null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindKeyword((KeywordViewHolder) holder, i);
    }
}
