package app.chatbot.model;

import java.util.ArrayList;

/**
 * One row of the chat: a user's reply or a bot message with its options. A bot message comes from
 * the bot's payload (read by Gson, so the field names are the payload's keys); the screen sets its
 * time, whether it is the user's and whether it is still the typing placeholder.
 */
public class ChatMessage {

    private String time;
    private boolean userMessage;
    private String title;
    private String subMessage;
    private ArrayList<ChatOption> options = new ArrayList<>();
    private String type;
    private boolean loading;
    private String messageId;
    private String requestPayload;
    private boolean actionable;
    private boolean autoReply;
    private boolean systemMessage;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public ArrayList<ChatOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ChatOption> options) {
        this.options = options != null ? options : new ArrayList<ChatOption>();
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

    public String getRequestPayload() {
        return requestPayload;
    }

    public void setRequestPayload(String requestPayload) {
        this.requestPayload = requestPayload;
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

    /** A row that the chat adds itself (such as the time), not a bot message with options. */
    public boolean isSystemMessage() {
        return systemMessage;
    }
}
