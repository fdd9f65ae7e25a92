/*
 * Plain state for one chat row with no logic, only getters and setters. Gson fills the fields by
 * their names, so renaming a field changes which JSON key it reads. The boolean flags mark what
 * kind of row it is, and options carries the row's answers or cards.
 */
package app.chatbot.model;

import java.util.ArrayList;

/**
 * One row of the chat: a bot reply, the user's answer, or a typing/loading placeholder. The bot's
 * replies arrive as JSON, and Gson fills these fields by their names.
 */
public class ChatMessage {
    /**
     * Keys missing from the JSON leave these fields null or false, as none has an initial value.
     */
    private String time;
    private boolean userMessage;
    private String title;
    private String subMessage;
    private String type;
    private boolean loading;
    private String messageId;
    private ArrayList<ChatOption> options;
    private boolean systemMessage;
    private boolean actionable;
    private boolean autoReply;
    private String requestPayload;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isUserMessage() {
        return userMessage;
    }

    public void setUserMessage(boolean userMessage) {
        this.userMessage = userMessage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * This is null when the JSON has no options and setOptions was never called, so check it
     * before iterating.
     */
    public ArrayList<ChatOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ChatOption> options) {
        this.options = options;
    }

    /**
     * There is no setter, so only Gson's parsing can make this true.
     */
    public boolean isSystemMessage() {
        return systemMessage;
    }

    public boolean isActionable() {
        return actionable;
    }

    public void setActionable(boolean actionable) {
        this.actionable = actionable;
    }

    public boolean isAutoReply() {
        return autoReply;
    }

    public void setAutoReply(boolean autoReply) {
        this.autoReply = autoReply;
    }

    public String getRequestPayload() {
        return requestPayload;
    }

    public void setRequestPayload(String requestPayload) {
        this.requestPayload = requestPayload;
    }
}
