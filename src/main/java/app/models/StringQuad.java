/*
 * Holds four strings that all start empty and are set through four setters. Only the first and
 * third have getters.
 */
package app.models;

public class StringQuad {
    private String first = "", second = "", third = "", fourth = "";

    public void setFirst(String first) {
        this.first = first;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public String getThird() {
        return third;
    }
}
