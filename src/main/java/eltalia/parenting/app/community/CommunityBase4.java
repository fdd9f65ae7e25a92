/*
 * Empty abstract type with no members, so any subclass supplies all of its own behaviour.
 */
package eltalia.parenting.app.community;

public abstract class CommunityBase4 {
}
