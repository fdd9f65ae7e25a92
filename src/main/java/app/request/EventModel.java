/*
 * Holds the text fields of one listing event as BoutiqueListingParser.parseEvents fills them from
 * the response's short JSON keys. It is Serializable, so instances can be stored or passed as
 * serialized objects. Every string field starts as "" and timeRemaining as 0, so a getter on a
 * field that was never set returns an empty value, not null.
 */
package app.request;

import java.io.Serializable;

public class EventModel implements Serializable {
    private String eventId = "";
    private String eventName = "";
    private String shortDescription = "";
    private String longDescription = "";
    private String startDate = "";
    private String endDate = "";
    private String lastDay = "";
    private String newDay = "";
    private String itemName = "";
    private String displayText1 = "";
    private String displayText2 = "";
    private String displayValue = "";
    private String viewType = "";

    /**
     * A countdown value kept apart from the JSON fields. The parser always sets it to 0, so any
     * other value has to be set after parsing.
     */
    private long timeRemaining = 0;

    public void setTimeRemaining(long timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getDisplayText1() {
        return displayText1;
    }

    public String getDisplayText2() {
        return displayText2;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getLastDay() {
        return lastDay;
    }

    public String getNewDay() {
        return newDay;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public long getTimeRemaining() {
        return timeRemaining;
    }

    public String getViewType() {
        return viewType;
    }

    public void setDisplayText1(String displayText1) {
        this.displayText1 = displayText1;
    }

    public void setDisplayText2(String displayText2) {
        this.displayText2 = displayText2;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setNewDay(String newDay) {
        this.newDay = newDay;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        // Builds a debug string of most fields, with item name and display texts under their short
        // labels (INM, dis1, dis2, disval). viewType is not included.
        return "EventModel{" +
                "eventId='" + eventId + '\'' +
                ", eventName='" + eventName + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", longDescription='" + longDescription + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", lastDay='" + lastDay + '\'' +
                ", newDay='" + newDay + '\'' +
                ", INM='" + itemName + '\'' +
                ", dis1='" + displayText1 + '\'' +
                ", dis2='" + displayText2 + '\'' +
                ", disval='" + displayValue + '\'' +
                ", timeRemaining=" + timeRemaining +
                '}';
    }
}
