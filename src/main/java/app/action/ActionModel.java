/*
 * Bundles a title, an id and a JSONObject payload in final fields that the constructor sets once;
 * toString writes them as quoted JSON-style text with the payload inlined.
 */
package app.action;

import org.json.JSONObject;

public class ActionModel {

    public final String title;
    public final String actionId;
    public final JSONObject action;

    public ActionModel(String title, String actionId, JSONObject action) {
        this.title = title;
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"title\": \"" + title + "\" ,\n" +
                " \"actionId\": \"" + actionId + "\" ,\n" +
                " \"action\": " + action + ",\n" +
                "}";
    }
}
