package com.zendevia.utility.json

import org.json.JSONArray
import org.json.JSONObject

/**
 * The objects of the array, in order; an item that is no object fails with JSONException.
 */
operator fun JSONArray.iterator(): Iterator<JSONObject> = (0 until length()).map { getJSONObject(it) }.iterator()
