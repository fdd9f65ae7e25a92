/*
 * Turns a JSON category list into BlogCategoryModel objects and reports them through a
 * ParserCallback. parse walks the "result" array, turning each entry into a top-level category and
 * its "subcategories" into child models. Only categories with at least one subcategory are kept,
 * both in a list and in an insertion-ordered map from category to children. A JSONException leads
 * to onError. When "result" is absent, no callback method is called.
 */
package app.parsers;

import app.blog.BlogCategoryModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser {

    /**
     * parse calls at most one of its methods per run, and calls none when "result" is missing.
     */
    private ParserCallback listener; //to pass the parse result

    public interface ParserCallback{
        void onSuccess(LinkedHashMap<BlogCategoryModel, ArrayList<BlogCategoryModel>> linkedHashMap, ArrayList<BlogCategoryModel> categories);
        void onError(String errorMessage);

    }

    public CategoryParser(ParserCallback listener)
    {
        this.listener=listener;
    }


    //to parse subcategories of a particular category
    private ArrayList<BlogCategoryModel> parseSubcategories(JSONArray jsonArray)
    {
        ArrayList<BlogCategoryModel> subcategories=new ArrayList<>();
        // An entry whose get throws a JSONException is logged and skipped, and the remaining
        // entries are still parsed.
        for(int i=0;i<jsonArray.length();i++)
        {
            try {
                BlogCategoryModel blogCategoryModel=parseCategory((JSONObject) jsonArray.get(i));
                subcategories.add(blogCategoryModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return subcategories;
    }

    /**
     * Missing fields fall back to defaults: id "0" (held as a string), count 0, parent 0, and ""
     * for the text fields.
     */
    public BlogCategoryModel parseCategory(JSONObject jsonObject)
    {

        BlogCategoryModel blogCategoryModel=new BlogCategoryModel();

        blogCategoryModel.setId(jsonObject.optString("id","0"));
        blogCategoryModel.setCount(jsonObject.optInt("count",0));
        blogCategoryModel.setDescription(jsonObject.optString("description",""));
        blogCategoryModel.setLink(jsonObject.optString("link",""));
        blogCategoryModel.setName(jsonObject.optString("name",""));
        blogCategoryModel.setSlug(jsonObject.optString("slug",""));
        blogCategoryModel.setParent(jsonObject.optInt("parent",0));

        return blogCategoryModel;
    }

    public void parse(JSONObject jsonObject) {

        LinkedHashMap<BlogCategoryModel, ArrayList<BlogCategoryModel>> categoryModelArrayListLinkedHashMap = new LinkedHashMap<>();
        ArrayList<BlogCategoryModel> categories = new ArrayList<>();

        // Without a "result" key the method returns silently, so the caller gets neither success
        // nor error.
        if (jsonObject.has("result")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {


                    JSONObject personJsonObject = (JSONObject) jsonArray.get(i);

                    //parsing main categories
                    BlogCategoryModel categoryModel = parseCategory(personJsonObject);

                    ArrayList<BlogCategoryModel> blogCategoryModelArrayList = new ArrayList<>();


                    if (personJsonObject.has("subcategories")) {
                        // When the key is absent, the list stays empty and the category is dropped
                        // at the size check below.
                        blogCategoryModelArrayList = parseSubcategories(personJsonObject.optJSONArray("subcategories"));


                    }
                        // Categories without subcategories are left out of both the list and the
                        // map.
                        if (blogCategoryModelArrayList.size() > 0) {
                            categories.add(categoryModel);
                        // The LinkedHashMap keeps keys in the order they appear in "result",
                        // matching the order of the categories list.
                        categoryModelArrayListLinkedHashMap.put(categoryModel, blogCategoryModelArrayList);
                        }
                }
                // Called even when "result" is an empty array, with an empty map and an empty
                // list.
                listener.onSuccess(categoryModelArrayListLinkedHashMap, categories);
            } catch (JSONException e) {

                e.printStackTrace();
                listener.onError(e.getMessage());

            }

        }

    }


    }
