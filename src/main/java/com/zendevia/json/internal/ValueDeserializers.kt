/*
 * Deserializers for plain values and their lists. Each claims types through canDeserialize and
 * reads what is stored under a key. Scalar readers read a key of the object. List readers walk the
 * array under the key item by item. Model lists pass each object item back to the FwJson given
 * through setFwJson. Enums match a string against constant names. Scalar and list readers use the
 * strict org.json getters, so a value of the wrong kind throws JSONException.
 */
package com.zendevia.json.internal

import com.zendevia.json.Deserializer
import com.zendevia.json.FwJson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import org.json.JSONArray
import org.json.JSONObject

/**
 * A deserializer of one plain value type, from a key or from each item of an array.
 */
internal abstract class ValueDeserializer(private vararg val types: Type) : Deserializer {

    /**
     * Types are matched exactly, so each scalar reader lists both the primitive and the boxed
     * class, for example int and Integer.
     */
    override fun canDeserialize(type: Type): Boolean = type in types

    /**
     * isNull is true for a missing key as well as for a JSON null, so both give null before the
     * strict getter in read can throw.
     */
    override fun deserialize(type: Type, name: String, jsonObject: JSONObject): Any? =
        if (jsonObject.isNull(name)) null else read(jsonObject, name)

    abstract fun read(jsonObject: JSONObject, name: String): Any?

    override fun setFwJson(fwJson: FwJson) {}
}

/**
 * A deserializer of a list of one plain value type.
 */
internal abstract class ValueListDeserializer(private val itemType: Class<*>) : Deserializer {

    /**
     * List items are always boxed, so each list reader compares against the boxed class: List<Int>
     * matches IntListDeserializer.
     */
    override fun canDeserialize(type: Type): Boolean =
        type is ParameterizedType && type.rawType == List::class.java && type.itemType() == itemType

    override fun deserialize(type: Type, name: String, jsonObject: JSONObject): Any? {
        // A missing key or a non-array value gives null, and an empty array gives an empty list.
        val array = jsonObject.optJSONArray(name) ?: return null
        return (0 until array.length()).map { read(array, it) }
    }

    abstract fun read(array: JSONArray, index: Int): Any?

    override fun setFwJson(fwJson: FwJson) {}
}

/**
 * The single type argument of a list type, with a wildcard resolved to its upper bound.
 */
internal fun ParameterizedType.itemType(): Type {
    val argument = actualTypeArguments[0]
    // A declared List<? extends Foo> and a List<Foo> both yield Foo.
    return if (argument is WildcardType) argument.upperBounds[0] else argument
}

internal class StringDeserializer : ValueDeserializer(String::class.java) {
    override fun read(jsonObject: JSONObject, name: String): Any? = jsonObject.getString(name)
}

internal class IntDeserializer : ValueDeserializer(Int::class.javaPrimitiveType!!, Int::class.javaObjectType) {
    override fun read(jsonObject: JSONObject, name: String): Any? = jsonObject.getInt(name)
}

internal class LongDeserializer : ValueDeserializer(Long::class.javaPrimitiveType!!, Long::class.javaObjectType) {
    override fun read(jsonObject: JSONObject, name: String): Any? = jsonObject.getLong(name)
}

internal class DoubleDeserializer : ValueDeserializer(Double::class.javaPrimitiveType!!, Double::class.javaObjectType) {
    override fun read(jsonObject: JSONObject, name: String): Any? = jsonObject.getDouble(name)
}

internal class BooleanDeserializer : ValueDeserializer(Boolean::class.javaPrimitiveType!!, Boolean::class.javaObjectType) {
    override fun read(jsonObject: JSONObject, name: String): Any? = jsonObject.getBoolean(name)
}

internal class StringListDeserializer : ValueListDeserializer(String::class.java) {
    override fun read(array: JSONArray, index: Int): Any? = array.getString(index)
}

internal class IntListDeserializer : ValueListDeserializer(Int::class.javaObjectType) {
    override fun read(array: JSONArray, index: Int): Any? = array.getInt(index)
}

internal class LongListDeserializer : ValueListDeserializer(Long::class.javaObjectType) {
    override fun read(array: JSONArray, index: Int): Any? = array.getLong(index)
}

internal class DoubleListDeserializer : ValueListDeserializer(Double::class.javaObjectType) {
    override fun read(array: JSONArray, index: Int): Any? = array.getDouble(index)
}

internal class BooleanListDeserializer : ValueListDeserializer(Boolean::class.javaObjectType) {
    override fun read(array: JSONArray, index: Int): Any? = array.getBoolean(index)
}

/**
 * A list of models: each item of the array is read as the list's item class.
 */
internal class GenericListDeserializer : Deserializer {
    var fwJson: FwJson? = null
        @JvmName("putFwJson") set

    /**
     * This also accepts lists of String or Integer. FwJsonImpl uses the first deserializer that
     * accepts a type, so the order in which deserializers are added decides which one reads such a
     * list.
     */
    override fun canDeserialize(type: Type): Boolean =
        type is ParameterizedType && type.rawType == List::class.java && type.itemType() is Class<*>

    override fun deserialize(type: Type, name: String, jsonObject: JSONObject): Any? {
        val array = jsonObject.optJSONArray(name) ?: return null
        val itemClass = (type as ParameterizedType).itemType() as Class<*>
        // This throws IllegalStateException unless setFwJson ran, which FwJson.addDeserializer
        // does.
        val json = checkNotNull(fwJson) { "GenericListDeserializer has no FwJson" }
        // Items that are not objects are skipped, so [{...}, 3, null] gives a list of one model.
        // Each object is reread from its text, which throws JSONException when a required key is
        // missing.
        return (0 until array.length()).mapNotNull { index ->
            array.optJSONObject(index)?.let { json.fromJson(it.toString(), itemClass) }
        }
    }

    override fun setFwJson(fwJson: FwJson) {
        this.fwJson = fwJson
    }
}

/**
 * An enum constant, matched by its name or its [com.zendevia.json.SerializedName], ignoring case.
 */
internal class EnumDeserializer : Deserializer {
    var fwJson: FwJson? = null
        @JvmName("putFwJson") set

    override fun canDeserialize(type: Type): Boolean = type is Class<*> && type.isEnum

    override fun deserialize(type: Type, name: String, jsonObject: JSONObject): Any? {
        // optString gives the text of any value, and takeIf turns a missing key or a JSON null
        // into null.
        val value = jsonObject.optString(name).takeIf { !jsonObject.isNull(name) } ?: return null
        return (type as Class<*>).enumConstants?.firstOrNull { constant ->
            val constantName = (constant as Enum<*>).name
            // Enum constants are static fields of their class, so the annotation is read from the
            // field of that name.
            val serializedName = type.getField(constantName)
                .getAnnotation(com.zendevia.json.SerializedName::class.java)?.name
            // Without an annotation serializedName is null, and a null receiver never equals the
            // non-null value, so only the name can match. For example, "live" matches a constant
            // LIVE or one annotated SerializedName("live"). When no constant matches, the result
            // is null.
            constantName.equals(value, ignoreCase = true) || serializedName.equals(value, ignoreCase = true)
        }
    }

    override fun setFwJson(fwJson: FwJson) {
        this.fwJson = fwJson
    }
}
