package app.config;

/**
 * Two targets for switching between the community side and the main app.
 */
public enum SwitchTarget {
    SWITCH_TO_COMMUNITY, SWITCH_TO_ELTALIA;
}
