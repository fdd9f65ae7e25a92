/*
 * Row holder that contains a horizontal list of keyword tiles. bindTiles installs a fresh layout
 * manager and KeywordAdapter. It highlights index 0 when the filter string is "All", and otherwise
 * the last index picked in this holder, then scrolls that tile toward the screen's center. Picking
 * a tile records its title and index and reports the title with this row's position.
 */
package app.productlist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.community.adapter.KeywordAdapter;
import app.community5.CommunityKeywordModel;
import app.device3.DebugLogger;
import app.res.ViewIds;

public class MemoryTileHolder extends RecyclerView.ViewHolder {
    Context context;
    public RecyclerView recyclerView;
    public ArrayList tiles;
    private int selectedIndex;
    private String selectedKey = null;
    private TileSelectionListener selectionListener;



    public MemoryTileHolder(View itemView, Context context, TileSelectionListener selectionListener) {
        super(itemView);
        recyclerView = itemView.findViewById(ViewIds.O9);
        this.context = context;
        this.selectionListener = selectionListener;
    }

    public void bindTiles(ArrayList keywordArrayList, String str) {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);


        tiles = keywordArrayList;
        KeywordAdapter adapter = new KeywordAdapter(context, new KeywordAdapter.KeywordSelectListener() {
            @Override
            public void onKeywordSelected(String packedPosition, int position) {
                // Reads from tiles, which each bindTiles call replaces, so the position indexes
                // the most recently bound list.
                selectedKey = ((CommunityKeywordModel) tiles.get(position)).getKeywordTitle();

                selectionListener.onTileSelected(selectedKey, getAdapterPosition());

                selectedIndex = position;

            }


        });

        DebugLogger.getInstance().log("MemoryTileHolder", "SELECTEDKEY" + selectedKey);

        // str must be non-null. "All" in any letter case resets the remembered selection to the
        // first tile.
        if (str.equalsIgnoreCase("All")) {
            adapter.selectedPosition = 0;
            selectedIndex = 0;
        } else {
            adapter.selectedPosition = selectedIndex;
        }


        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The offset is half the screen width minus 40 scaled pixels. At 1080 px wide with scale 3
        // it is 540 − 120 = 420.
        llm.scrollToPositionWithOffset(selectedIndex, screenWidth / 2 - (int) (context.getResources().getDisplayMetrics().scaledDensity * 40.0F));

        recyclerView.setLayoutManager(llm);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setKeywords(keywordArrayList);
        recyclerView.setAdapter(adapter);

    }
}
