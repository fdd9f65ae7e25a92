package app.duedate.model;

import java.util.ArrayList;

/**
 * One row of the due date results: a date with its question and the articles for it. The row
 * with index 1 is the results header.
 */
public class DueDateItem {

    private String date = "", question = "";
    private int index;
    private ArrayList<DueDateArticle> articles = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<DueDateArticle> getArticles() {
        return articles;
    }

    public void setArticles(ArrayList<DueDateArticle> articles) {
        this.articles = articles;
    }
}
