/*
 * A single-method callback that performs an action on a View. The action's kind is passed as an
 * instance of ActionKindA, whose nested subclasses declare no members of their own.
 */
package accessibility;

import android.view.View;

public interface ClickAction {

    public abstract class ActionKindA {
    }

    public abstract class ActionKindB extends ActionKindA {
    }

    public abstract class ActionKindC extends ActionKindA {
    }

    public abstract class ActionKindD extends ActionKindA {
    }

    public abstract class ActionKindE extends ActionKindA {
    }

    public abstract class ActionKindF extends ActionKindA {
    }

    public abstract class ActionKindG extends ActionKindA {
    }

    public abstract class ActionKindH extends ActionKindA {
    }

    boolean perform(View view, ActionKindA actionKindA);
}
