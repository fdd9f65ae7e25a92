/*
 * Twelve account menu entries, whose ordinals 0 to 11 follow declaration order as the trailing
 * comments show.
 */
package app.config;

public enum AccountMenuItem {
    LOGIN_REGISTER,//0

    MY_ACCOUNT,//1
    NOTIFICATIONS,//2
    TRACK_ORDER,//3

    RATE_THIS_APP,//4
    SHARE_THIS_APP,//5
    CONTACT_US,//6
    TERMS_N_CONDITION,//7
    PRIVACY_POLICY,//8
    RETURN_POLICY,//9
    CANCELLATION_POLICY,//10

    LOGOUT//11

}
