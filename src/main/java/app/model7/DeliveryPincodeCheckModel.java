/*
 * Holds the city, state and pin code for a delivery check, all empty until their setters run. The
 * fields have package access, so classes in app.model7 can read them without getters.
 */
package app.model7;

public class DeliveryPincodeCheckModel {
    String city="";
    String pinCode="";
    String state="";

    public void setCity(String city) {
        this.city = city;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "DeliveryPincodeCheckModel{" +
                "city='" + city + '\'' +
                ", pinCode='" + pinCode + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
