package com.zendevia.json.internal

import com.zendevia.json.Deserializer
import com.zendevia.json.FwJson
import com.zendevia.json.SerializedName
import java.lang.reflect.Type
import kotlin.reflect.KParameter
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaType
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds models through their primary constructor: each parameter is read from the key its
 * [SerializedName] gives (else its own name) by the first deserializer that takes its type, or as
 * a nested model. A missing key leaves an optional parameter at its default and a nullable one
 * null; a missing required key fails with [JSONException].
 */
internal class FwJsonImpl(private val jsonSerializer: JsonSerializer) : FwJson {

    val deserializers: MutableList<Deserializer> = mutableListOf()

    override fun <T : Any?> fromJson(json: String, type: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return readModel(JSONObject(json), type) as T
    }

    override fun toJson(model: Any): String = jsonSerializer.serialize(model).toString()

    override fun addDeserializer(deserializer: Deserializer) {
        deserializer.setFwJson(this)
        deserializers.add(deserializer)
    }

    private fun readModel(jsonObject: JSONObject, type: Class<*>): Any? {
        deserializers.firstOrNull { it.canDeserialize(type) }?.let { deserializer ->
            // A custom deserializer of a whole model reads it from a holder of the object.
            return deserializer.deserialize(type, ROOT, JSONObject().put(ROOT, jsonObject))
        }
        val constructor = type.kotlin.primaryConstructor
            ?: throw JSONException("${type.name} has no primary constructor")
        constructor.isAccessible = true
        val arguments = mutableMapOf<KParameter, Any?>()
        for (parameter in constructor.parameters) {
            val name = parameter.findAnnotation<SerializedName>()?.name ?: parameter.name ?: continue
            val value = if (jsonObject.has(name) && !jsonObject.isNull(name)) {
                readValue(parameter.type.javaType, name, jsonObject)
            } else {
                null
            }
            when {
                value != null -> arguments[parameter] = value
                parameter.isOptional -> Unit
                parameter.type.isMarkedNullable -> arguments[parameter] = null
                else -> throw JSONException("${type.simpleName}: no value for $name")
            }
        }
        return constructor.callBy(arguments)
    }

    private fun readValue(type: Type, name: String, jsonObject: JSONObject): Any? {
        deserializers.firstOrNull { it.canDeserialize(type) }?.let { return it.deserialize(type, name, jsonObject) }
        val nested = jsonObject.optJSONObject(name) ?: return null
        return if (type is Class<*>) readModel(nested, type) else null
    }

    private companion object {
        const val ROOT = "root"
    }
}
