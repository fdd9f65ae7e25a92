package app.config;

/**
 * Declaration order fixes ordinal(), so append new constants to keep existing ordinals.
 */
public enum ContentType {
    DISCUSSION,
    GROUPS,
    QUICK_READ,
    READ,
    MAGAZINE
}
