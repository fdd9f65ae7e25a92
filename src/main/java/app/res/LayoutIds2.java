/*
 * Copies six layout ids from R into constants, so other code names these layouts through this
 * class rather than R; renaming a layout XML file breaks compilation here until the right-hand
 * side matches.
 */
package app.res;

import ae.eltalia.shopping.parenting.R;

/**
 * Layouts that the code inflates, given R's values.
 */
public abstract class LayoutIds2 {
    public static final int answerItem = R.layout.answer_item;
    public static final int articleItem = R.layout.question_article_item;
    public static final int loadMoreItem = R.layout.load_more_item;
    public static final int questionHeaderNoAnswers = R.layout.question_header_no_answers;
    public static final int questionHeaderWithAnswers = R.layout.question_header_with_answers;
    public static final int similarQuestionItem = R.layout.similar_question_item;
}
