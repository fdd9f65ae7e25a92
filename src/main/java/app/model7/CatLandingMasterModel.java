/*
 * Holds one category landing record: its id, category id, URL and label, plus an untyped list that
 * the caller assigns.
 */
package app.model7;

import java.util.ArrayList;

public class CatLandingMasterModel {

	private int id;
	private int catId;
	private String catUrl;
	private String catLabel;
	/**
	 * The constructor leaves this list null, so getCatLandingTemplateModels returns null and
	 * toString prints null until the setter runs; the raw type means nothing checks the element
	 * type.
	 */
	private ArrayList catLandingTemplateModels;
	
	public CatLandingMasterModel(){
		this.id = 0;
		this.catId = 0;
		this.catUrl = "";
		this.catLabel = "";
	}

	public ArrayList getCatLandingTemplateModels() {
		return catLandingTemplateModels;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public void setCatLabel(String catLabel) {
		this.catLabel = catLabel;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show up through the
	 * getter.
	 */
	public void setCatLandingTemplateModels(ArrayList catLandingTemplateModels) {
		this.catLandingTemplateModels = catLandingTemplateModels;
	}

	public void setCatUrl(String catUrl) {
		this.catUrl = catUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "CatLandingMasterModel{" +
				"id=" + id +
				", catId=" + catId +
				", catUrl='" + catUrl + '\'' +
				", catLabel='" + catLabel + '\'' +
				", catLandingTemplateModels=" + catLandingTemplateModels +
				'}';
	}
}
