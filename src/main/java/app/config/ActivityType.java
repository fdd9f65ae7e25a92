/*
 * Two constants that tell question activity apart from answer activity.
 */
package app.config;

public enum ActivityType {
    QUESTION_ACTIVITY, ANSWER_ACTIVITY;
}
