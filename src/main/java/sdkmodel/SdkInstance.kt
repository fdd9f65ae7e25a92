package sdkmodel

/**
 * One instance of the push and in-app messaging service, for one app id.
 */
class SdkInstance(val appId: String)

/**
 * An action of a push or in-app message that the user tapped, by its type and values.
 */
class Action(val actionType: String, val payload: Map<String, Any?> = emptyMap())
