/*
 * Turns one listing response into two models for ListingCallback. The first is a
 * ProductFilterModel2 with the products, the total, the search term, the fashion flag and the
 * names of the selected category, subcategory and brand. The second is a ProductFilterModel with
 * the filter groups. parse clears the instance fields, runs parseProducts, then parseFilters,
 * which builds the groups and also appends matching names and category ids into those fields; only
 * afterwards does parse copy the fields into the result, so two parses running at once on one
 * instance would mix their selections.
 */
package app.parser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.filter3.FilterModel;
import app.filter3.FilterObjectModel;
import app.filter3.GlobalFilterModel;
import app.model7.ListingProductModel;
import app.model7.ProductFilterModel;
import app.model7.ProductFilterModel2;

/**
 * ListingParser — converts the listing API JSON into a ProductFilterModel2
 * (product list and selected filter names) and a ProductFilterModel
 * (filters).
 */
public class ListingParser {

	/**
	 * Filled by parseFilters for entries whose id equals the brand, category or subcategory id
	 * passed to parse; several matches are concatenated with no separator.
	 */
	private String selectedBrands = "";
	private String selectedCategories = "";
	/**
	 * Comma-separated ids of every category key in "id#name" form, in response order, for example
	 * "12,15"; category keys without "#" are not added.
	 */
	private String categoryKeys = "";
	private String selectedSubcats = "";
	private String selectedBrandsEn = "";
	private String selectedCategoriesEn = "";
	private String selectedSubcatsEn = "";

	/**
	 * Walks "filters": the group keyed "categories" becomes the global category tree, and every
	 * other group becomes a FilterModel in the featured list. Entries that are not objects, are
	 * empty, have a blank key or lack a "values" array are skipped. The three id arguments are
	 * called with equals on the id part of matching keys, so each must be non-null once such a key
	 * is reached, or a NullPointerException is thrown.
	 */
	private ProductFilterModel parseFilters(JSONObject response,
			String subCategoryId, String categoryId, String brandsId) {
		ProductFilterModel filtermodel = new ProductFilterModel();
		ArrayList<FilterModel> arrFeatureFilterModel = new ArrayList<FilterModel>();
		JSONArray arr = response.optJSONArray("filters");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jObj = arr.optJSONObject(i);
				if (jObj != null && jObj.length() > 0) {

					String fn, fi, key;
					fi = "";
					// A group with an "id" gets "#<id>" appended, so {"key":"brands","id":"3"}
					// becomes "brands#3"; that no longer matches "categories" or "brands" and is
					// handled as a generic group.
					if (jObj.has("id"))
						fi = "#" + jObj.optString("id", "");

					key = jObj.optString("key", "") + fi;

					fn = jObj.optString("fn", "");
					if (key.trim().length() > 0) {

						JSONArray subArray = jObj.optJSONArray("values");
						if (subArray != null) {
							int arrayLength = subArray.length();

							// The match ignores case; this group never enters the featured list,
							// and its fn becomes the returned model's sort key.
							if (key.equalsIgnoreCase("categories")) {
								ArrayList<GlobalFilterModel> arrGlobalFilterModel = new ArrayList<GlobalFilterModel>();
								for (int j = 0; j < arrayLength; j++) {

									JSONObject childObject = subArray
											.optJSONObject(j);
									if (childObject != null) {
										GlobalFilterModel gFilterObjModel = new GlobalFilterModel();
										String keyData = childObject
												.optString("key", "");
										String keyDataEn = childObject
												.optString("key_en", "");
										// Keys are read as "id#name": "12#Toys" gives catId "12"
										// and catName "Toys" and appends "12" to categoryKeys; if
										// categoryId is "12", "Toys" is also appended to
										// selectedCategories.
										if (keyData.trim().length() > 0) {

											if (keyData.contains("#")) {
												String[] arrKeyData = keyData
														.split("#");

												gFilterObjModel
														.setCatId(arrKeyData[0]);
												gFilterObjModel
														.setCatName(arrKeyData[1]);
												if (categoryKeys.equals(""))
													categoryKeys = arrKeyData[0];
												else
													categoryKeys += ","
															+ arrKeyData[0];
												if (categoryId
														.equals(arrKeyData[0])) {
													selectedCategories += arrKeyData[1];
												}
												// The English selection is matched on key_en's own
												// id part, so it is filled only when key_en carries
												// the id too; a key_en without "#" is kept whole as
												// the English name.
												if (keyDataEn.trim().length() > 0) {
													if (keyDataEn.contains("#")) {
														String[] arrKeyEn = keyDataEn
																.split("#");
														gFilterObjModel
																.setCatNameEn(arrKeyEn[1]);
														if (categoryId
																.equals(arrKeyEn[0])) {
															selectedCategoriesEn += arrKeyEn[1];
														}
													} else {
														gFilterObjModel
																.setCatNameEn(keyDataEn);
													}
												}

											} else {
												// A plain key serves as both id and name, stays out
												// of categoryKeys and never counts as selected;
												// key_en is stored as given, even when blank.
												gFilterObjModel
														.setCatId(keyData);
												gFilterObjModel
														.setCatName(keyData);
												gFilterObjModel
														.setCatNameEn(keyDataEn);
											}
										}

										// Subcategories are read even when the category key was
										// blank, and the category model is added in every case, so
										// a blank key yields a GlobalFilterModel with no id or
										// name set.
										JSONArray jsonArray = childObject
												.optJSONArray("subcats");
										if (jsonArray != null) {
											int jArrayLength = jsonArray
													.length();
											ArrayList<FilterObjectModel> subArrFilters = new ArrayList<FilterObjectModel>();
											for (int k = 0; k < jArrayLength; k++) {
												JSONObject jObjChild = jsonArray
														.optJSONObject(k);
												FilterObjectModel fModel = new FilterObjectModel();
												// Counts here come from "value" with "0" as default,
												// while brand and generic options read "doc_count"
												// with "" as default.
												fModel.setCount(jObjChild
														.optString("value",
																"0"));

												String subKey = jObjChild
														.optString("key",
																"");
												String subkeyEn = jObjChild
														.optString(
																"key_en",
																"");
												// Only subcategory keys in "id#name" form are kept;
												// the English name is taken only from a key_en
												// containing "#", with no fallback to a plain
												// key_en.
												if (subKey.trim().length() > 0) {
													if (subKey
															.contains("#")) {
														String[] arrsubKey = subKey
																.split("#");
														fModel.setFilterId(arrsubKey[0]);
														fModel.setFilterName(arrsubKey[1]);
														if (subCategoryId
																.equals(arrsubKey[0]))
															selectedSubcats += arrsubKey[1];

														if (subkeyEn
																.trim()
																.length() > 0) {
															if (subkeyEn
																	.contains("#")) {
																String[] arrKeyEn = subkeyEn
																		.split("#");
																fModel.setFilterNameEn(arrKeyEn[1]);
																if (subCategoryId
																		.equals(arrKeyEn[0]))
																	selectedSubcatsEn += arrKeyEn[1];
															}
														}

														subArrFilters
																.add(fModel);
													}
												}
											}

											gFilterObjModel
													.setSubCategories(subArrFilters);
										}

										arrGlobalFilterModel
												.add(gFilterObjModel);
									}
								}
								// If more than one "categories" group appears, each later one
								// replaces the global array and sort key, while categoryKeys and
								// the selected names keep accumulating.
								filtermodel
										.setGlobalFilterArray(arrGlobalFilterModel);
								filtermodel.setSortKey(fn);
							} else {
								FilterModel filterModel = new FilterModel();
								ArrayList<FilterObjectModel> arrFilters = new ArrayList<FilterObjectModel>();
								// Brands also read "rank" (default 0) and record the selection:
								// with brandsId "7", the entry "7#Alpha" sets id "7" and name
								// "Alpha" and appends "Alpha" to selectedBrands.
								if (key.equalsIgnoreCase("brands")) {

									for (int j = 0; j < arrayLength; j++) {
										JSONObject childObject = subArray
												.optJSONObject(j);
										if (childObject != null
												&& childObject.length() > 0) {
											FilterObjectModel fObjModel = new FilterObjectModel();
											fObjModel.setCount(childObject
													.optString("doc_count", ""));
											fObjModel.setRank(childObject
													.optInt("rank", 0));
											String keyData = childObject
													.optString("key", "");
											String keyDataEn = childObject
													.optString("key_en", "");
											if (keyData.trim().length() > 0) {
												if (keyData.contains("#")) {
													String[] arrKeyData = keyData
															.split("#");
													fObjModel
															.setFilterId(arrKeyData[0]);
													fObjModel
															.setFilterName(arrKeyData[1]);
													if (brandsId
															.equals(arrKeyData[0]))
														selectedBrands += arrKeyData[1];
												} else {
													fObjModel
															.setFilterId(keyData);
													fObjModel
															.setFilterName(keyData);
												}

												if (keyDataEn.trim().length() > 0) {
													if (keyDataEn.contains("#")) {
														String[] arrKeyEn = keyDataEn
																.split("#");
														fObjModel
																.setFilterNameEn(arrKeyEn[1]);
														if (brandsId
																.equals(arrKeyEn[0]))
															selectedBrandsEn += arrKeyEn[1];
													} else {
														fObjModel
																.setFilterNameEn(keyDataEn);
													}
												}
												arrFilters.add(fObjModel);

											}
										}
									}

								} else {
									// Generic groups build the same id, name and English name but
									// track no selection; an entry with a blank key is dropped.
									for (int j = 0; j < arrayLength; j++) {
										JSONObject childObject = subArray
												.optJSONObject(j);
										if (childObject != null
												&& childObject.length() > 0) {
											FilterObjectModel fobjModel = new FilterObjectModel();
											fobjModel.setCount(childObject
													.optString("doc_count", ""));

											String keyData = childObject
													.optString("key", "");
											String keyDataEn = childObject
													.optString("key_en", "");
											if (keyData.trim().length() > 0) {

												if (keyData.contains("#")) {
													String[] arrFId = keyData
															.split("#");

													fobjModel
															.setFilterId(arrFId[0]);
													fobjModel
															.setFilterName(arrFId[1]);
												} else {
													fobjModel
															.setFilterId(keyData);
													fobjModel
															.setFilterName(keyData);
												}
												if (keyDataEn.trim().length() > 0) {
													if (keyDataEn.contains("#")) {
														String[] arrFIdEn = keyDataEn
																.split("#");
														fobjModel
																.setFilterNameEn(arrFIdEn[1]);
													} else {
														fobjModel
																.setFilterNameEn(keyDataEn);
													}
												}

												arrFilters.add(fobjModel);

											}
										}
									}
								}

								// The key, including any "#<id>" suffix, becomes the filter name
								// and fn the type; the group is added even when no option
								// survived.
								filterModel.setFilterName(key);
								filterModel.setType(fn);

								filterModel.setOptions(arrFilters);
								arrFeatureFilterModel.add(filterModel);
							}
						}
					}
				}
			}
			// Set only when "filters" is an array; otherwise the model is returned without
			// setFeaturedFilterArray being called.
			filtermodel.setFeaturedFilterArray(arrFeatureFilterModel);
		}
		return filtermodel;
	}

	/**
	 * True only when meta exists and its "isfashion" value reads as the string "1"; a missing or
	 * different value gives false.
	 */
	private boolean isFashion(JSONObject mJsonObject) {
		if (mJsonObject != null
				&& mJsonObject.has("isfashion")
				&& mJsonObject.optString("isfashion", "")
						.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps each object in "products" to a ListingProductModel in array order, skipping
	 * non-objects; a missing array gives an empty list. Flat fields default to "", while nested
	 * groups (pu, tags, stock, category, subcategory, brand, pricing, age) are read only when
	 * present as objects, so their setters are not called otherwise.
	 */
	private ArrayList<ListingProductModel> parseProducts(JSONObject response) {
		ArrayList<ListingProductModel> arrProduct = new ArrayList<ListingProductModel>();
		JSONArray productsArray = response.optJSONArray("products");
		if (productsArray != null) {
			int arrayLength = productsArray.length();
			for (int i = 0; i < arrayLength; i++) {
				JSONObject productObj = productsArray.optJSONObject(i);
				if (productObj != null) {

					ListingProductModel productData = new ListingProductModel();

					productData.setParent(productObj.optString("parent", ""));

					productData.setImages(productObj.optString("images", ""));
					productData
							.setProductInfoId(productObj.optString("infoId", ""));
					productData.setPrank(productObj.optString("prank", ""));
					productData.setColorCode(productObj.optString("color", ""));
					productData.setRating(productObj.optString("rating", ""));
					productData
							.setTooltipData(productObj.optString("tooltip", ""));

					if (productObj.optJSONObject("pu") != null) {
						JSONObject puObj = productObj
								.optJSONObject("pu");
						// Each pu value is set only when its key exists; "pad" goes into the
						// product's sort key.
						if (puObj.has("cost")) {
							productData.setPUCost(puObj
									.optString("cost"));
						}
						if (puObj.has("wipe")) {
							productData.setPUWipe(puObj
									.optString("wipe"));
						}
						if (puObj.has("pad")) {
							productData.setSortKey(puObj
									.optString("pad"));
						}
					}

					JSONObject tagObj = productObj.optJSONObject("tags");
					if (tagObj != null) {

						productData.setProductUrl(tagObj.optString(
								"personalize", ""));

						productData.setPremium(tagObj
								.optString("premium", ""));

						productData.setBestSeller(tagObj.optString("bestseller",
								""));

						productData.setNewDays(tagObj.optString("new", ""));
						productData.setAssembly(tagObj
								.optString(	"assembly", ""));
						productData.setInstallation(tagObj.optString("installation",""));

						// Pre-order is true only for the exact string "1" and is set only when a
						// tags object exists.
						if (tagObj.optString("ispreorder", "").equals("1"))
							productData.setPreOrder(true);
						else
							productData.setPreOrder(false);
					}

					productData.setOfferType(productObj
							.optString("offerType", ""));
					productData.setSize(productObj.optString("size", ""));
					productData.setReview(productObj.optString("review", ""));
					productData.setActiveDate(productObj.optString(	"activeDate", ""));
					productData.setProductName(productObj	.optString("name", ""));
					productData.setProductNameEn(productObj.optString(
							"name_en", ""));
					productData.setProductId(productObj.optString("id", ""));
					productData.setVrooom(productObj.optString("isvrooom", ""));
					JSONObject stockObj = productObj.optJSONObject("stock");
					if (stockObj != null) {
						productData.setCurrentStock(stockObj.optString(
								"current", ""));
					}

					// Each nested element is kept in its string form; an empty array leaves
					// setProlistArray uncalled.
					if (productObj.has("products")) {
						JSONArray prArray = productObj.optJSONArray("products");
						if (prArray.length() > 0) {
							String[] products = new String[prArray.length()];
							if (prArray.length() > 0) {
								for (int j = 0; j < prArray.length(); j++) {
									products[j] = prArray.optString(j, "");
								}
							}
							productData.setProlistArray(products);
						}
					}

					JSONObject catObj = productObj.optJSONObject("category");
					if (catObj != null) {
						productData.reapplyCatNameEn(catObj.optString("name",
								""));
						productData.setCatNameEn(catObj.optString("name_en",
								""));
						productData.setProductCatId(catObj.optString("id", ""));
					}

					JSONObject subcatObj = productObj
							.optJSONObject("subcategory");
					if (subcatObj != null) {
						productData.setSubcatName(subcatObj
								.optString("name", ""));
						productData.setSubcatNameEn(subcatObj.optString(
								"name_en", ""));
						productData.setSubCatId(subcatObj.optString("id", ""));
					}
					JSONObject brandObj = productObj.optJSONObject("brand");
					if (brandObj != null) {
						productData.setBrandName(brandObj.optString("name", ""));
						productData.setBrandNameEn(brandObj.optString("name_en",
								""));
						productData.setBrandId(brandObj.optString("id", ""));
					}

					JSONObject priceObj = productObj.optJSONObject("pricing");
					if (priceObj != null) {

						productData.setEarnCash(priceObj.optString("earnCash",
								""));
						productData.setMrp(priceObj.optString("mrp", ""));
						productData.setDiscount(priceObj.optString("disc", ""));
						productData.setDiscPrice(priceObj.optString("discPrice",
								""));
					}

					JSONObject ageObj = productObj.optJSONObject("age");
					if (ageObj != null) {
						productData.setAgeF(ageObj.optString("from", ""));
						productData.setAgeT(ageObj.optString("to", ""));
					}

					productData.setProductDesc(productObj.optString("desc", ""));
					productData.setScore(productObj.optString("score", ""));
					productData.setShippingDate(productObj.optString(
							"shippingdate", ""));
					productData
							.setProductGroupId(productObj.optString("groupID", ""));

					arrProduct.add(productData);

				}
			}
		}

		return arrProduct;
	}

	/**
	 * Returns "" when meta is missing or has no "name"; parse uses the result as the search term.
	 */
	private String parseMetaName(JSONObject metaObj) {
		String name = "";
		if (metaObj != null && metaObj.has("name")) {
			name = metaObj.optString("name", "");
		}
		return name;
	}

	/**
	 * A null response only triggers onError with code 20; otherwise onResult is called once,
	 * synchronously, after both parsers ran. subcatid, cateid and brandid choose which filter
	 * entries count as selected.
	 */
	public void parse(JSONObject response,
			ListingCallback listingCallback, String subcatid, String cateid,
			String brandid) {

		if (response != null)
		{
			// The selected names and categoryKeys are cleared before each parse.
			selectedSubcats = ""; // to clear previous selected filter names.
			selectedSubcatsEn = "";
			selectedBrands = "";
			selectedCategories = "";
			categoryKeys = "";
			selectedBrandsEn = "";
			selectedCategoriesEn = "";
			ProductFilterModel2 productFilterModel = new ProductFilterModel2();
			// "total" (0 when absent) is stored as the page number.
			productFilterModel.setPageNumber(response.optInt("total", 0));

			ArrayList<ListingProductModel> mArrListingProducts = parseProducts(response);
			productFilterModel.setProductList(mArrListingProducts);

			ProductFilterModel mProductFilterModel = parseFilters(response,
					subcatid, cateid, brandid);

			// The selections land in fields with other names: subcategory in sortBy, brand in url,
			// category in categoryName, English category in subCategoryName, English brand in
			// sortOrder, English subcategory in keyword and the id list in categoryId, so readers
			// must use those getters.
			productFilterModel.setSortBy(selectedSubcats);
			productFilterModel.setUrl(selectedBrands);
			productFilterModel.setCategoryName(selectedCategories);
			productFilterModel.setSubCategoryName(selectedCategoriesEn);
			productFilterModel.setSortOrder(selectedBrandsEn);
			productFilterModel.setKeyword(selectedSubcatsEn);

			productFilterModel.setCategoryId(categoryKeys);

			JSONObject mJsonMeta = response.optJSONObject("meta");
			String term = parseMetaName(mJsonMeta);
			productFilterModel.setSearchTerm(term);

			// The meta "isfashion" flag is stored as inStock.
			productFilterModel.setInStock(isFashion(mJsonMeta));

			// The filter model comes second and lacks a featured list when the response had no
			// "filters" array.
			listingCallback.onResult(productFilterModel, mProductFilterModel);
		}
		else
		{
			listingCallback.onError("ListingParser Response is null.", 20);
		}
	}


	// created for callback
	public interface ListingCallback {
		public void onResult(ProductFilterModel2 productFilterModel2,
							 ProductFilterModel productFilterModel);

		public void onError(String message, int error);
	}

}
