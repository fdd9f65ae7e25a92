/*
 * Holds two untyped lists, stored and returned as given; both stay null until their setters run.
 */
package app.model7;

import java.util.ArrayList;

public class DravoMexWebViewModel {

	/**
	 * Package-private, so classes in app.model7 can replace these lists without going through the
	 * setters.
	 */
	ArrayList urlArray;
	ArrayList urlNameArray;

	public DravoMexWebViewModel() {

	}

	public ArrayList getUrlArray() {
		return urlArray;
	}

	public ArrayList getUrlNameArray() {
		return urlNameArray;
	}

	public void setUrlArray(ArrayList urlArray) {
		this.urlArray = urlArray;
	}

	public void setUrlNameArray(ArrayList urlNameArray) {
		this.urlNameArray = urlNameArray;
	}

	@Override
	public String toString() {
		return "DravoMexWebViewResourceModel{" +
				"urlArray=" + urlArray +
				", urlNameArray=" + urlNameArray +
				'}';
	}
}
