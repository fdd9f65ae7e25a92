/*
 * A mutable holder that pairs an ad unit string with an integer position, starting at an empty
 * string and 0, with getters, setters and a toString for logging.
 */
package eltalia.parenting.app.community;

public class QuestionListDfpModel {

    String dfpAdUnit = "";
    int position = 0;

    public String getDfpAdUnit() {
        return dfpAdUnit;
    }

    public int getPosition() {
        return position;
    }

    public void setDfpAdUnit(String dfpAdUnit) {
        this.dfpAdUnit = dfpAdUnit;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "QuestionListDFPModel{" +
                "dfpadUnit='" + dfpAdUnit + '\'' +
                ", position=" + position +
                '}';
    }
}
