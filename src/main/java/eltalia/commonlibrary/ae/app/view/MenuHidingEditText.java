/*
 * Suppresses the text field's floating action menus by giving both the selection and the insertion
 * action mode one callback that refuses them, and turns off text suggestions.
 */
package eltalia.commonlibrary.ae.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that shows no cut/copy/paste menu: its selection and insertion action modes are
 * refused, so text can only be typed.
 */
public class MenuHidingEditText extends AppCompatEditText {

    private final ActionMode.Callback noMenu = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false cancels the action mode before it starts, so no menu appears.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    public MenuHidingEditText(Context context) {
        super(context);
        hideMenus();
    }

    public MenuHidingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideMenus();
    }

    /**
     * Both constructors call this after super, so every instance gets the callback.
     */
    private void hideMenus() {
        setCustomSelectionActionModeCallback(noMenu);
        setCustomInsertionActionModeCallback(noMenu);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // Reporting suggestions as disabled keeps the field from offering suggestion replacements.
        return false;
    }
}
