/*
 * Exposes whatever Delegate an implementing class holds.
 */
package app.delegate;

import solvevel.Delegate;

public interface DelegateHolder
{
  Delegate getDelegate();
}
