/*
 * Abstract ConstraintLayout base that declares NestedScrollingParent3, leaving those callbacks for
 * subclasses to implement.
 */
package app.ui.constraint;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class BaseConstraintLayout extends ConstraintLayout implements NestedScrollingParent3 {

   public static boolean debugEnabled;

   protected BaseConstraintLayout() {
      super(null, null);
   }
}
