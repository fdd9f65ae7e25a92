/*
 * Holds a contact's name, email and phone; only the name can be read back through a method.
 */
package app.model6;

public class Contact {

    String name;
    String email;
    String phone;

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }
}
