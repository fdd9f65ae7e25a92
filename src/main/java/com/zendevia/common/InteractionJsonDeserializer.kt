/*
 * Turns a JSON object into an Interaction, picking a Poll or a Question by its "__typename" field.
 * deserialize first checks the requested type with canDeserialize, then hands the object to a
 * private builder for the matching variant, and each builder reads required string fields into a
 * new object.
 */
package com.zendevia.common

import com.zendevia.json.Deserializer
import com.zendevia.json.FwJson
import com.zendevia.utility.json.iterator

import java.lang.reflect.Type

import org.json.JSONArray
import org.json.JSONObject

object InteractionJsonDeserializer : Deserializer {

    /**
     * Reads id, prompt and the options array; the poll's last argument is always 0.
     */
    private fun deserializePoll(jsonObject: JSONObject): Interaction.Poll {
        val id = jsonObject.getString("id")
        val prompt = jsonObject.getString("prompt")
        val array = jsonObject.getJSONArray("options")
        val options = deserializePollOptions(array)
        return Interaction.Poll(id, prompt, options, 0)
    }

    /**
     * Keeps the array's order and reads each element as an object whose "text" becomes an option,
     * with the other two arguments fixed at false and 0; an empty array gives an empty list.
     */
    private fun deserializePollOptions(array: JSONArray): List<Interaction.Poll.PollOption> {
        val options = mutableListOf<Interaction.Poll.PollOption>()
        array.iterator().forEach {
            val text = it.getString("text")
            val option = Interaction.Poll.PollOption(text, false, 0)
            options.add(option)
        }
        return options
    }

    private fun deserializeQuestion(jsonObject: JSONObject): Interaction.Question {
        val id = jsonObject.getString("id")
        val prompt = jsonObject.getString("prompt")
        return Interaction.Question(id = id, prompt = prompt)
    }

    /**
     * Only the exact Interaction class matches, so a subtype's Class compares unequal.
     */
    override fun canDeserialize(type: Type): Boolean {
        return type == Interaction::class.java
    }

    override fun deserialize(type: Type, name: String, jsonObject: JSONObject): Any? {
        if (!canDeserialize(type)) return null
        // getString throws if "__typename" is absent, so a missing key fails instead of returning
        // null; an unknown value such as "Quiz" reaches the else branch and gives null.
        val typename = jsonObject.getString("__typename")
        return when (typename) {
            "Poll" -> deserializePoll(jsonObject)
            "Question" -> deserializeQuestion(jsonObject)
            else -> null
        }
    }

    // This deserializer does not need the FwJson instance.
    override fun setFwJson(fwJson: FwJson) {
    }
}
