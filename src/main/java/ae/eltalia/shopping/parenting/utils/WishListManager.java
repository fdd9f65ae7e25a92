/*
 * Every method reads the stored string afresh and rebuilds the list, so nothing is cached between
 * calls. Changes rejoin the whole list with commas and store it back, but only when the list
 * actually changed.
 */
package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.UserProfile;

/**
 * The shortlist (wish list) of product ids, kept in the user's profile as one comma-separated
 * string, the form the server merges and the web pages read.
 */
public class WishListManager {

    private final UserProfile profile;

    public WishListManager(Context context) {
        profile = UserProfile.getInstance(context);
    }

    public String getRawItems() {
        String raw = profile.getWishlist();
        return raw == null ? "" : raw;
    }

    /**
     * Splitting on commas and trimming drops blanks and spaces, so " a, ,b" gives [a, b], and a
     * null or empty stored value gives an empty list.
     */
    public List<String> getItems() {
        List<String> items = new ArrayList<>();
        for (String id : getRawItems().split(",")) {
            if (!id.trim().isEmpty()) {
                items.add(id.trim());
            }
        }
        return items;
    }

    public boolean containsItem(String productId) {
        return getItems().contains(productId);
    }

    public void addItem(String productId) {
        List<String> items = getItems();
        // An id already present is skipped, so duplicates never enter and the stored string is
        // left untouched.
        if (!items.contains(productId)) {
            items.add(productId);
            profile.setWishlist(TextUtils.join(",", items));
        }
    }

    public void removeItem(String productId) {
        List<String> items = getItems();
        if (items.remove(productId)) {
            profile.setWishlist(TextUtils.join(",", items));
        }
    }

    public void clear() {
        profile.setWishlist("");
    }
}
