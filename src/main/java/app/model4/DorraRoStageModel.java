/*
 * Mutable holder for a stage's id, name, article id and week name. Every field starts as an empty
 * string, so toString prints quoted empty values rather than null unless a setter was given null.
 * The shown code reads the fields only in toString.
 */
package app.model4;

public class DorraRoStageModel {
    private String stageId = "";
    private String stageName = "";
    private String wpArticleId = "";
    private String weekName = "";


    public void setStageId(String stageId){
        this.stageId = stageId;
    }
    public void setStageName(String stageName){
        this.stageName = stageName;
    }
    public void setWeekName(String weekName){
        this.weekName = weekName;
    }
    public void setWpArticleId(String wpArticleId){
        this.wpArticleId = wpArticleId;
    }


    @Override
    public String toString() {
        return "DorraRoStageModel{" +
                "stageId='" + stageId + '\'' +
                ", stageName='" + stageName + '\'' +
                ", wpArticleId='" + wpArticleId + '\'' +
                ", weekName='" + weekName + '\'' +
                '}';
    }
}
