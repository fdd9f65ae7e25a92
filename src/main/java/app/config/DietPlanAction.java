package app.config;

/**
 * ordinal() follows this order, so keep existing constants in place.
 */
public enum DietPlanAction {
    DIET_PLAN_LIKE,
    DIET_PLAN_DISLIKE,
    DIET_PLAN_VIEW,
    DIET_PLAN_FOR_PREGNANT_VIEW
}
