/*
 * Builds a NewBornModel from checklist JSON: top-level image and names, then each check_list
 * section with its sec_data items. The model is passed to the callback along with the original
 * JSON. Parsing runs in the constructor, so the callback fires before construction returns and
 * must be ready when passed in.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model7.ChecklistItem;
import app.model7.NewBornModel;
import app.model7.SectionModel;

public class NewBornChecklistParser {

	String tag = "NewBornChecklistParser";
	JSONObject json;
	NewBornChecklistCallback callback;

	public NewBornChecklistParser(JSONObject json, NewBornChecklistCallback callback) {
		super();
		this.json = json;
		this.callback = callback;
		parse();
	}

	private void parse() {
		try {
			NewBornModel mNewBornModel = new NewBornModel();
			mNewBornModel.setImageUrl(json.optString("image_url"));
			mNewBornModel.setMainContainerName(json.optString("main_containtname"));
			mNewBornModel.setSubContainerName(json.optString("sub_containtname"));

			ArrayList<SectionModel> arrCheckList = new ArrayList<SectionModel>();

			JSONArray checkListAarray = json.optJSONArray("check_list");
			// A null json, a missing check_list or sec_data array, or a non-object entry throws
			// NullPointerException, which the catch turns into onError with code 1002.
			for (int i = 0; i < checkListAarray.length(); i++) {
				SectionModel mSectionModel = new SectionModel();
				JSONObject mSectionObject = checkListAarray.optJSONObject(i);
				mSectionModel.setTitle(mSectionObject.optString("sec_nm"));
				// The section image URL is stored as the subtitle.
				mSectionModel.setSubtitle(mSectionObject.optString("sec_image_url"));
				mSectionModel.setDescription(mSectionObject.optString("sec_desc"));

				ArrayList<ChecklistItem> arrCheckListItem = new ArrayList<ChecklistItem>();
				JSONArray sectionArray = mSectionObject.optJSONArray("sec_data");
				for (int j = 0; j < sectionArray.length(); j++) {

					ChecklistItem mCheckListItem = new ChecklistItem();

					JSONObject itemObject = sectionArray.optJSONObject(j);

					mCheckListItem.setItemName(itemObject.optString("item_nm"));
					mCheckListItem.setItemUrl(itemObject.optString("item_url"));
					mCheckListItem.setLinkText(itemObject.optString("link_text"));

					arrCheckListItem.add(mCheckListItem);
				}
				mSectionModel.setItems(arrCheckListItem);

				arrCheckList.add(mSectionModel);
			}

			mNewBornModel.setCheckList(arrCheckList);

			// onSuccess runs inside the try, so an exception from the callback itself also ends in
			// onError with code 1002.
			callback.onSuccess(mNewBornModel, json);

		} catch (Exception e) {
			callback.onError(tag, 1002);
		}

	}

	public interface NewBornChecklistCallback {
		public void onSuccess(NewBornModel mNewBornModel, JSONObject json);

		public void onError(String error, int code);
	}
}
