package com.zendevia.json.internal

import com.zendevia.json.SerializedName
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes a model as JSON: the values of its primary constructor's parameters, under their
 * [SerializedName] keys in that annotation's order. Nested models, lists and maps are written
 * the same way, enums by name.
 */
internal class JsonSerializer {

    fun serialize(model: Any): JSONObject {
        val type = model::class
        val constructor = type.primaryConstructor ?: return JSONObject()
        val properties = type.memberProperties.associateBy { it.name }
        val result = JSONObject()
        constructor.parameters
            .sortedBy { it.findAnnotation<SerializedName>()?.order ?: Int.MAX_VALUE }
            .forEach { parameter ->
                val property = properties[parameter.name] ?: return@forEach
                property.isAccessible = true
                val key = parameter.findAnnotation<SerializedName>()?.name ?: parameter.name!!
                result.put(key, toJsonValue(property.getter.call(model)))
            }
        return result
    }

    private fun toJsonValue(value: Any?): Any? = when (value) {
        null -> JSONObject.NULL
        is String, is Number, is Boolean -> value
        is Enum<*> -> value.name
        is Collection<*> -> JSONArray(value.map { toJsonValue(it) })
        is Map<*, *> -> JSONObject(value.entries.associate { it.key.toString() to toJsonValue(it.value) })
        else -> serialize(value)
    }
}
