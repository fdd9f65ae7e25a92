/*
 * Pairs a keyword title with a checked flag. The title is null until setKeywordTitle runs, and
 * isChecked starts false; it has a setter but is read back only through toString.
 */
package app.community5;

//This Model Class is to hold data for Filter of Keyword
public class CommunityKeywordModel {
    private String keywordTitle;
    private boolean isChecked;

    public String getKeywordTitle() {
        return keywordTitle;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setKeywordTitle(String keywordTitle) {
        this.keywordTitle = keywordTitle;
    }

    @Override
    public String toString() {
        return "CommunityKeywordModel{" +
                "keywordTitle='" + keywordTitle + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
