/*
 * Holds one landing template's id, title, font style and font colour together with an untyped list
 * of items. Every value is written through a setter. Only the id and the item list can be read
 * back through getters, and the other fields appear only in toString.
 */
package app.model7;

import java.util.ArrayList;

public class CatLandingTemplateModel {

	private int templateId;
	private String templateTitle;
	private String fontStyle;
	private String fontColor;
	/**
	 * Stays null until setCatLandingTemplateModelItems is called, because the constructor sets
	 * only the four scalar fields, so callers that iterate the getter result must handle null.
	 */
	private ArrayList catLandingTemplateModelItems;

	public CatLandingTemplateModel() {
		this.templateId = 0;
		this.templateTitle = "";
		this.fontStyle = "";
		this.fontColor = "";
	}

	public ArrayList getCatLandingTemplateModelItems() {
		return catLandingTemplateModelItems;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setCatLandingTemplateModelItems(ArrayList catLandingTemplateModelItems) {
		this.catLandingTemplateModelItems = catLandingTemplateModelItems;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public void setTemplateTitle(String templateTitle) {
		this.templateTitle = templateTitle;
	}

	@Override
	public String toString() {
		return "CatLandingTemplateModel{" +
				"templateId=" + templateId +
				", templateTitle='" + templateTitle + '\'' +
				", fontStyle='" + fontStyle + '\'' +
				", fontColor='" + fontColor + '\'' +
				", catLandingTemplateModelItems=" + catLandingTemplateModelItems +
				'}';
	}
}
