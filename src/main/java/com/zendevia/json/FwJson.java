package com.zendevia.json;

/**
 * The main interface for Firework's Json Deserialization library
 */
public interface FwJson {

    /**
     * Deserializes the json string to an object of the given type
     *
     * @param json The json to be deserialized
     */
    <T> T fromJson(String json, Class<T> type);

    /**
     * Serializes the model object to a Json string
     *
     * @param model The model to be serialized
     */
    String toJson(Object model);

    /**
     * Adds a deserializer to the library
     *
     * @param deserializer The deserializer for a type
     */
    void addDeserializer(Deserializer deserializer);
}
