/*
 * FragmentBase is an empty abstract class that extends only Object and declares no members.
 */
package eltalia.parenting.app.fragment;

public abstract class FragmentBase {
}
