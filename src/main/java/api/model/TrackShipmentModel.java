/*
 * Holds one tracking event of a shipment, filled field by field through setters. Events are
 * ordered by their date strings: compareTo casts its argument and hands it to compareDates, which
 * parses both dates with the same pattern, so a sorted list runs newest first.
 */
package api.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrackShipmentModel implements Serializable,Comparable{
    /**
     * All nine fields are package-private Strings with no initial value, so any field left unset
     * is null and toString prints it as null.
     */
    String hubLocation,description,state,shipmentStatus,authKey,date,orderNumber,createdDate,city;

    /**
     * Parses both dates as 12-hour "dd-MM-yyyy hh:mm:ss a" in the US English locale. It compares the
     * other entry against this one, so sorting puts the latest date first. If either date fails to
     * parse, the stack trace is printed and the pair counts as equal.
     */
    public int compareDates(TrackShipmentModel q){
        // A new formatter is built on every call, so no instance is shared between comparisons;
        // this matters because SimpleDateFormat is not thread-safe.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US);
        Date q1;
        Date q2;
        try {
            q1 = df.parse(q.getDate());
            q2 = df.parse(getDate());
            // The argument's date comes first: if q is later than this entry the result is
            // positive, so this entry sorts after q.
            return q1.compareTo(q2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;


    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // The raw Comparable gives no type check, so an argument that is not a TrackShipmentModel
        // throws ClassCastException at this cast.
        return compareDates((TrackShipmentModel) o);
    }

    public String getShipmentStatus() {
        return shipmentStatus;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHubLocation(String hubLocation) {
        this.hubLocation = hubLocation;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setShipmentStatus(String shipmentStatus) {
        this.shipmentStatus = shipmentStatus;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "TrackShipmentModel{" +
                "hubLocation='" + hubLocation + '\'' +
                ", description='" + description + '\'' +
                ", state='" + state + '\'' +
                ", shipmentStatus='" + shipmentStatus + '\'' +
                ", authKey='" + authKey + '\'' +
                ", date='" + date + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
