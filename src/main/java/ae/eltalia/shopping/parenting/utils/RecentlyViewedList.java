package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.config.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for managing Recently Viewed Items, stored as a comma separated string in the user profile.
 */
public class RecentlyViewedList {
	private UserProfile profileData;
	/**
	 * Working list shared by the methods below. addItem and removeItem fill it from the stored
	 * string, and joinItems empties it.
	 */
	ArrayList items = new ArrayList();
	private Context context;

	public RecentlyViewedList(Context context) {
		this.context = context;
		profileData = UserProfile.getInstance(context);
	}

	/**
	 * plain join function for ArrayList
	 * 
	 */
	private String joinItems(List items) {
		// The size is taken first because remove(0) shrinks the list, and the list passed in is
		// empty afterwards.
		int noOfItemsInQueue = items.size();
		String output = "";

		for (int i = 0; i < noOfItemsInQueue; i++) {
			if (i == (noOfItemsInQueue - 1)) {
				output += (String) items.remove(0);
			} else {
				output += (String) items.remove(0) + ",";
			}
		}

		return output;
	}

	/**
	 * Function to split a String to an ArrayList
	 */
	private ArrayList splitItems(String itemList) {
		// Empty parts are dropped, so an empty stored string yields an empty list.
		String[] parts = itemList.split(",");
		ArrayList output = new ArrayList();

		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].equals("")) {
				output.add(parts[i]);
			}
		}

		return output;
	}

	/**
	 * add a product
	 */
	public void addItem(String itemStr) {
		String items = profileData.getRecentlyViewed();

		if (!items.equals("")) {
			this.items = splitItems(items);
			// The most recent item goes to index 0, and an existing entry is moved to the front
			// rather than duplicated.
			if (this.items.contains(itemStr)) {
				/*
				 * If contains, remove and add to the top.
				 */
				this.items.remove(itemStr);
				this.items.add(0, itemStr);
			} else {
				this.items.add(0, itemStr);
			}

			// Only one entry is trimmed, so the cap of 40 holds as long as the stored list never
			// exceeds 40.
			if (this.items.size() > 40) {
				this.items.remove(this.items.size() - 1);
			}
		} else {
			this.items.clear();
			this.items.add(itemStr);
		}

		String itemsStr = joinItems(this.items);
		// No broadcast is sent on add, unlike removeItem.
		profileData.setRecentlyViewed(itemsStr);

	}

	/**
	 * 
	 * @return the recently viewed item list
	 */
	public ArrayList getItems() {
		String items = profileData.getRecentlyViewed();
		return splitItems(items);

	}
	
	/**
	 * 
	 * @return unsplitted items from preferences
	 */
	public String getRawData() {
		return profileData.getRecentlyViewed();
	}

	public void clear() {
		profileData.setRecentlyViewed("");
	}

	/**
	 * method will remove Item from recently viewed list and returns true in case
	 * of successful removal
	 */
	public boolean removeItem(String strItem) {
		items = splitItems(profileData.getRecentlyViewed());

		// The refresh broadcast goes out both on removal and when the item is absent. Only the
		// absent case returns false without writing.
		if (items.contains(strItem)) {
			if (items.remove(strItem)) {
				String itemsStr = joinItems(items);
				profileData.setRecentlyViewed(itemsStr);
				Intent intentToUpdateHome = new Intent(
						"ae.eltalia.shopping.parenting.recentlyViewedIntent");
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						intentToUpdateHome);
				return true;
			}
		} else {
			Intent intentToUpdateHome = new Intent(
					"ae.eltalia.shopping.parenting.recentlyViewedIntent");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intentToUpdateHome);
		}

		return false;

	}
}
