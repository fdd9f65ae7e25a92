/*
 * Declares an empty abstract base class with no fields or methods.
 */
package eltalia.parenting.app.community;

public abstract class CommunityBase2 { }
