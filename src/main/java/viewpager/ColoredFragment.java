/*
 * Base for pager fragments: subclasses supply the tag title and page title, and the view's
 * background takes the colour stored under "arg.Color" in the arguments.
 */
package viewpager;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public abstract class ColoredFragment extends Fragment implements CanScrollVerticallyDelegate {

    public abstract String getTitle();

    public abstract CharSequence getPageTitle(Resources resources);

    protected int getColor() {
        // Arguments must be set; an absent key gives 0, a transparent colour.
        return getArguments().getInt("arg.Color");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getColor());
    }

}
