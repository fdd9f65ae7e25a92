/*
 * Pairs an age label with a tile string; both start as empty strings rather than null, so the
 * getters return null only if a setter stored one.
 */
package app.teeth.model;

public class AgeSliderModel {
    private String age = "";
    private String tile = "";

    public String getAge() {
        return this.age;
    }

    public String getTile() {
        return this.tile;
    }

    public void setAge(String age2) {
        this.age = age2;
    }

    public void setTile(String tile2) {
        this.tile = tile2;
    }

    public String toString() {
        return "ModelAgeSlider{age='" + this.age + '\'' + ", tile='" + this.tile + '\'' + '}';
    }
}
