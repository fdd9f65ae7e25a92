/*
 * Holds one selectable topic: its text, an int id and a selection flag changed through
 * setSelected.
 */
package eltalia.commonlibrary.api.network.model;

public class TopicQuestionModel {

    /**
     * topic has no initializer, so it is null until set and toString then prints topic='null',
     * while topicId starts at 0.
     */
    String topic;
    boolean isSelected = false;
    int topicId;

    public String getTopic() {
        return topic;
    }

    public int getTopicId() {
        return topicId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public String toString() {
        return "TopicQuestionModel{" +
                "topic='" + topic + '\'' +
                ", isSelected=" + isSelected +
                ", topicId=" + topicId +
                '}';
    }
}
