/*
 * Declares an empty abstract class with no members, state or behaviour.
 */
package eltalia.parenting.app.community;

public abstract class CommunityBase {}
