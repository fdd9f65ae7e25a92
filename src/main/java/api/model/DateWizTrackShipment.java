/*
 * Pairs a date string with a raw list of shipment entries and sorts instances by that date, newest
 * first. compareTo hands off to compareDate, which parses both dates with one day,
 * month-abbreviation and year pattern.
 */
package api.model;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DateWizTrackShipment implements Serializable, Comparable {
    String date;
    ArrayList shipmentModels;

    // Compares the other date against this one, so later dates sort first.
    public int compareDate(DateWizTrackShipment dateWizTrackShipment) {
        // Month abbreviations are parsed in English.
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        try {
            // Compares the argument's date to this one's: with this at 05-Jan-2020 and the
            // argument at 10-Jan-2020, the result is positive, so this entry sorts after the later
            // one.
            return dateFormat.parse(dateWizTrackShipment.getDate()).compareTo(dateFormat.parse(this.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            // A date that fails to parse makes the pair compare equal instead of throwing.
            return 0;
        }
    }

    public String getDate() {
        return this.date;
    }

    public ArrayList getShipmentModels() {
        return this.shipmentModels;
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for any other type.
        return this.compareDate((DateWizTrackShipment) o);
    }

    public void setDate(String date) { this.date = date; }
    public void setShipmentModels(ArrayList shipmentModels) { this.shipmentModels = shipmentModels; }

    @Override
    public String toString() {
        return "DateWizTrackShipment{date='" + this.date + "', shipmentModels=" + this.shipmentModels + '}';
    }
}
