/*
 * Declares an empty abstract class with no members or declared superclass.
 */
package eltalia.parenting.app.fragment;

public abstract class FragmentBase2 {
}
