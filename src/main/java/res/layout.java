/*
 * Gives the layouts that the code inflates as constants of res.layout, each set to the R.layout
 * value of the same name.
 */
package res;

import ae.eltalia.shopping.parenting.R;

/**
 * Layouts that the code inflates, given R's values.
 */
public abstract class layout {
    /**
     * Each value is whatever R.layout holds for that name, so the layout files are edited as
     * usual.
     */
    public static final int ce_new_community_expert_month_selection = R.layout.ce_new_community_expert_month_selection;
    public static final int ce_new_community_memories_uploaded_item = R.layout.ce_new_community_memories_uploaded_item;
    public static final int ce_new_community_post_question_layout_item = R.layout.ce_new_community_post_question_layout_item;
    public static final int ce_new_community_weekly_progress_bar = R.layout.ce_new_community_weekly_progress_bar;
}
