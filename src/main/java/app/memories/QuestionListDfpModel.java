/*
 * Pairs an ad unit string with an int position in a question list. Both have non-null defaults.
 */
package app.memories;

public class QuestionListDfpModel {

    String dfpAdUnit = "";
    /**
     * Defaults to 0, which is also a valid index, so an unset position cannot be told apart from
     * the first slot.
     */
    int position = 0;

    public String getDfpAdUnit(){
        return dfpAdUnit;
    }
    public int getPosition(){
        return position;
    }
    public void setDfpAdUnit(String dfpAdunit){
        this.dfpAdUnit = dfpAdunit;
    }
    public void setPosition(int position){
        this.position = position;
    }
    @Override
    public String toString() {
        return "QuestionListDFPModel{" +
                "dfpadUnit='" + dfpAdUnit+ '\'' +
                ", position=" + position +
                '}';
    }
}
