/*
 * Builds a ready-to-use FwJson by wrapping a new JsonSerializer in an FwJsonImpl and registering
 * deserializers into it. The built-in ones for strings, ints, longs, doubles, booleans and their
 * lists go through addDeserializer. The list and enum deserializers are then given a reference to
 * the instance under construction. Caller-supplied deserializers are added last.
 */
package com.zendevia.json

import com.zendevia.json.internal.BooleanDeserializer
import com.zendevia.json.internal.BooleanListDeserializer
import com.zendevia.json.internal.DoubleDeserializer
import com.zendevia.json.internal.DoubleListDeserializer
import com.zendevia.json.internal.EnumDeserializer
import com.zendevia.json.internal.FwJsonImpl
import com.zendevia.json.internal.GenericListDeserializer
import com.zendevia.json.internal.IntDeserializer
import com.zendevia.json.internal.IntListDeserializer
import com.zendevia.json.internal.JsonSerializer
import com.zendevia.json.internal.LongDeserializer
import com.zendevia.json.internal.LongListDeserializer
import com.zendevia.json.internal.StringDeserializer
import com.zendevia.json.internal.StringListDeserializer

public object FwJsonFactory {
    /**
     * Each call returns a separate instance with its own deserializers; with no arguments, only
     * the built-in set is registered.
     */
    public fun create(vararg customDeserializers: Deserializer): FwJson {
        return FwJsonImpl(jsonSerializer()).apply {
            addDeserializer(stringDeserializer())
            addDeserializer(stringListDeserializer())
            addDeserializer(intDeserializer())
            addDeserializer(intListDeserializer())
            addDeserializer(longDeserializer())
            addDeserializer(longListDeserializer())
            addDeserializer(doubleDeserializer())
            addDeserializer(doubleListDeserializer())
            addDeserializer(booleanDeserializer())
            addDeserializer(booleanListDeserializer())
            // These two are bound and registered directly, without addDeserializer
            genericListDeserializer().let { deserializer ->
                deserializer.fwJson = this
                // Inside apply, this is the FwJsonImpl being built, so the deserializer gets a
                // reference to the same object whose list it joins.
                deserializers.add(deserializer)
            }
            // Handled the same way as the generic list deserializer: reference set first, then
            // appended directly to deserializers.
            enumDeserializer().let { deserializer ->
                deserializer.fwJson = this
                deserializers.add(deserializer)
            }
            // Custom deserializers are registered after every built-in one, in the order they were
            // passed.
            customDeserializers.forEach {
                addDeserializer(it)
            }
        }
    }

    /**
     * Each helper constructs a new object per call, so no deserializer is shared between instances
     * from separate create calls.
     */
    private fun stringDeserializer(): Deserializer = StringDeserializer()
    private fun stringListDeserializer(): Deserializer = StringListDeserializer()
    private fun jsonSerializer(): JsonSerializer = JsonSerializer()
    private fun intDeserializer(): Deserializer = IntDeserializer()
    private fun intListDeserializer(): Deserializer = IntListDeserializer()
    private fun longListDeserializer(): Deserializer = LongListDeserializer()
    private fun longDeserializer(): Deserializer = LongDeserializer()
    private fun doubleDeserializer(): Deserializer = DoubleDeserializer()
    private fun doubleListDeserializer(): Deserializer = DoubleListDeserializer()
    private fun booleanDeserializer(): Deserializer = BooleanDeserializer()
    private fun booleanListDeserializer(): Deserializer = BooleanListDeserializer()
    /**
     * These two return their concrete types rather than Deserializer so create can assign their
     * fwJson property.
     */
    private fun genericListDeserializer(): GenericListDeserializer = GenericListDeserializer()
    private fun enumDeserializer(): EnumDeserializer = EnumDeserializer()
}
