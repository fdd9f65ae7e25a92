/*
 * Checks MyQnaParser, which reads a questions-and-answers JSON response and reports the result
 * through a callback. The parse helper puts onSuccess's model and flag in result[0] and result[1],
 * and onError's code in result[2]. JUnit makes a new instance for each test, so every test starts
 * with an empty array, but later calls within one test overwrite the slots. The tests cover a
 * missing response, a failed msg, the flags that set question type, abuse and expert status, and
 * attachments per answer.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.community5.QuestionTag;
import app.config.AppSection;
import eltalia.parenting.app.community.CommunityMyQnAModel;
import eltalia.parenting.app.community.CommunityMyQnAParentModel;
import eltalia.parenting.app.community.MyProfileDetailPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The questions-and-answers parser that the question, search and listing screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MyQnaParserTest {
    /**
     * Slots: 0 is the parsed model, 1 the success flag, 2 the error code.
     */
    private final Object[] result = new Object[3];

    private void parse(JSONObject response) {
        new MyQnaParser().parse(response, new MyQnaParser.ParseCallback() {
            @Override
            public void onSuccess(CommunityMyQnAParentModel model, boolean isSuccess) {
                result[0] = model;
                result[1] = isSuccess;
            }

            @Override
            public void onError(int errorCode, String message) {
                result[2] = errorCode;
            }
        });
    }

    @Test
    public void aMissingOrFailedResponseGivesNoQuestions() throws Exception {
        // A null response goes to onError with code 20 and produces no model.
        parse(null);
        assertEquals(20, result[2]);
        assertNull(result[0]);

        // msg "0" still reaches onSuccess, but with false, no questions and search_cnt as the
        // total: 7.
        parse(new JSONObject("{\"msg\":\"0\",\"search_cnt\":7,\"QuestionData\":[{\"question_id\":\"1\"}]}"));
        CommunityMyQnAParentModel failed = (CommunityMyQnAParentModel) result[0];
        assertFalse((Boolean) result[1]);
        assertTrue(failed.getMyQnAModelList().isEmpty());
        assertEquals(7, failed.getTotalRecordCount());
    }

    @Test
    public void questionsAndAnswersFollowTheServersFlags() throws Exception {
        // msg " 1 " with spaces still counts as success. The string entry in QuestionData is
        // skipped, so two of the three entries become questions.
        parse(new JSONObject("{\"msg\":\" 1 \",\"QuestionData\":[\"not a question\",{\"question_id\":\"5\",\"question_title\":\" Teething? \","
                + "\"question_type\":2,\"permant_abuse\":2,\"answers\":[{\"answer_id\":\"8\",\"ans_user_description\":\"Dentist\","
                + "\"ans_is_specialist\":true,\"ans_permant_abuse\":1}]},{\"question_id\":\"6\",\"permant_abuse\":1}]}"));
        assertTrue((Boolean) result[1]);
        CommunityMyQnAParentModel parsed = (CommunityMyQnAParentModel) result[0];
        assertEquals(2, parsed.getMyQnAModelList().size());

        CommunityMyQnAModel first = parsed.getMyQnAModelList().get(0);
        CommunityQuestionDataModel question = first.getQuestionData();
        // The title is trimmed: " Teething? " becomes "Teething?".
        assertEquals("Teething?", question.getQuestionTitle());
        // question_type 2 gives SHOPPING; the second question has no type and gets PARENTING.
        assertEquals(AppSection.SHOPPING, question.getQuestionType());
        // permant_abuse 2 does not mark abuse, but 1 on the second question does.
        assertFalse(question.isQuestionPermanentAbuse());
        assertTrue(parsed.getMyQnAModelList().get(1).getQuestionData().isQuestionPermanentAbuse());
        assertEquals(AppSection.PARENTING, parsed.getMyQnAModelList().get(1).getQuestionData().getQuestionType());

        CommunityAnswerModel answer = (CommunityAnswerModel) first.getAnswers().get(0);
        assertEquals("Dentist", answer.getAnsUserDescriptionDetail());
        // ans_is_specialist true makes the answerer an EXPERT, and ans_permant_abuse 1 marks the
        // answer as abusive.
        assertEquals(MyProfileDetailPage.UserType.EXPERT, answer.getUserType());
        assertTrue(answer.isAnsPermanentAbuse());
    }

    @Test
    public void eachAnswerCarriesItsOwnAttachmentsNotTheQuestions() throws Exception {
        // The question carries a pdf, answer 8 a jpg and answer 9 nothing, so any mix-up between
        // them shows.
        parse(new JSONObject("{\"msg\":\"1\",\"QuestionData\":[{\"question_id\":\"5\",\"urls\":[{\"type\":\"pdf\",\"source\":\"guide.pdf\"}],"
                + "\"answers\":[{\"answer_id\":\"8\",\"urls\":[{\"type\":\"jpg\",\"source\":\"tooth.jpg\"}]},{\"answer_id\":\"9\"}]}]}"));
        CommunityMyQnAModel question = ((CommunityMyQnAParentModel) result[0]).getMyQnAModelList().get(0);
        CommunityAnswerModel withPhoto = (CommunityAnswerModel) question.getAnswers().get(0);
        // Answer 8 holds only its own jpg, not the question's pdf as well.
        assertEquals(1, withPhoto.getAnsTags().size());
        assertEquals("tooth.jpg", ((QuestionTag) withPhoto.getAnsTags().get(0)).getSource());
        // Answer 9, with no urls, gets an empty list rather than another answer's or the
        // question's.
        assertTrue(((CommunityAnswerModel) question.getAnswers().get(1)).getAnsTags().isEmpty());
    }
}
