/*
 * Gives the view ids that the code finds as constants of res.id, each set to the R.id value of the
 * same name in the app's R class. Callers can write id.container where they would otherwise write
 * R.id.container, and both give the same int.
 */
package res;

import ae.eltalia.shopping.parenting.R;

/**
 * View ids that the code reads, given R's values.
 */
public abstract class id {
    /**
     * The names keep R's spelling exactly, odd ones included. A constant renamed here alone still
     * holds its old R value, so keep both names in step.
     */
    public static final int c5_cmp_item_weeks_progress_pbar = R.id.c5_cmp_item_weeks_progress_pbar;
    public static final int c5_cmp_list_countdetail_txt = R.id.c5_cmp_list_countdetail_txt;
    public static final int c5_cmp_list_monthesnme_txt = R.id.c5_cmp_list_monthesnme_txt;
    public static final int c5_cmp_list_progress_weeks_txt = R.id.c5_cmp_list_progress_weeks_txt;
    public static final int c5_profile_comment_count_txt = R.id.c5_profile_comment_count_txt;
    public static final int c5_profile_like_count_txt = R.id.c5_profile_like_count_txt;
    public static final int c5_profile_more = R.id.c5_profile_more;
    public static final int c5_profile_movies_uploaded_img = R.id.c5_profile_movies_uploaded_img;
    public static final int ce5_cmp_txt_question_title = R.id.ce5_cmp_txt_question_title;
    public static final int ce5_post_question_listview = R.id.ce5_post_question_listview;
    public static final int ce_community5_item_divider_view = R.id.ce_community5_item_divider_view;
    public static final int container = R.id.container;
    public static final int ic_comment = R.id.ic_comment;
    public static final int ic_like = R.id.ic_like;
    public static final int n_profile_interaction_stats_ll = R.id.n_profile_interaction_stats_ll;
}
