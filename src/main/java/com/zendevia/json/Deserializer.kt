package com.zendevia.json

import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Reads the value of one type from a JSON object.
 */
interface Deserializer {

    fun canDeserialize(type: Type): Boolean

    /**
     * Reads the value stored under [name] in [jsonObject], or null when it can't be read as [type].
     */
    fun deserialize(type: Type, name: String, jsonObject: JSONObject): Any?

    fun setFwJson(fwJson: FwJson)
}
