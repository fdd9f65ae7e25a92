/*
 * Holds one product question with its answer, each with its own id and creation date, plus a user
 * id and a total question count. Every field starts as an empty string and is filled by its own
 * setter. The values come back out only through toString.
 */
package app.model7;

public class CustomerReviewQuestionListModel {

    /**
     * The count is held as text, not an int, so nothing here does arithmetic on it and callers
     * must parse it.
     */
    private String allQuestionCount="";
    private String answerCreatedDate="";
    private String answerId="";
    private String questionCreatedDate="";
    private String question="";
    private String questionId="";
    /**
     * The answer fields are independent of the question fields, and nothing links or checks them,
     * so a question can carry an empty answer and answer id.
     */
    private String answer="";
    private String userId="";

    public void setAllQuestionCount(String allQuestionCount) {
        this.allQuestionCount = allQuestionCount;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerCreatedDate(String answerCreatedDate) {
        this.answerCreatedDate = answerCreatedDate;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionCreatedDate(String questionCreatedDate) {
        this.questionCreatedDate = questionCreatedDate;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "CustomerReviewQuestionListModel{" +
                "allQuestionCount='" + allQuestionCount + '\'' +
                ", answerCreatedDate='" + answerCreatedDate + '\'' +
                ", answerId='" + answerId + '\'' +
                ", questionCreatedDate='" + questionCreatedDate + '\'' +
                ", question='" + question + '\'' +
                ", questionId='" + questionId + '\'' +
                ", answer='" + answer + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
