/*
 * Stores cart and shortlist counts as strings, plus a boolean search-filter flag, in the private
 * "MyPrefsFile" preferences of the given context. The setters write synchronously with commit and
 * return whether the write succeeded. The getters return the stored value trimmed, or "0" when
 * nothing was saved.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class CartPrefs {

	Context context;
	public CartPrefs(Context context) {
		this.context = context;
	}

	/**
	 * The count is stored as given, with no number check, so any string comes back through the
	 * getter.
	 */
	public boolean setCartProductCount(String cartProductCount) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("cartProductCount", cartProductCount);
		return editor.commit();
	}
	public String getCartProductCount(){
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		// Trimming means a stored " 3 " reads back as "3".
		return prefs.getString("cartProductCount", "0").trim();
	}
	public boolean setShortlistProductCount(String shortlistProductCount) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("shortlistProductCount", shortlistProductCount);
		return editor.commit();
	}
	public String getShortlistProductCount(){
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		return prefs.getString("shortlistProductCount", "0").trim();
	}
	/**
	 * The flag is stored under "searchFilterFrom" in the same file as the counts; this class has
	 * no getter for it.
	 */
	public boolean setSearchFilterFrom(boolean isDueDate) {
		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("searchFilterFrom", isDueDate);
		return editor.commit();
	}
}
