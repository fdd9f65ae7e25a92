/*
 * Shows a dialog holding a circular progress bar. Once the layout is set, the dialog sizes the bar
 * and its container with ViewSizeUtils.setProportionalSize. Pressing back while it is showing
 * dismisses it.
 */
package app.growth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.common.ViewSizeUtils;
import app.res.LayoutRes;
import app.res.ViewIds;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class CircularProgressDialog extends Dialog {
    Context context;
    private CircularProgressBar progressBar;

    public CircularProgressDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Must run after setContentView, because findViewById finds these views only once the layout
     * is inflated. The size returned for the bar is written to both height and width, which keeps
     * the bar square.
     */
    private void applySizes() {
        progressBar = findViewById(ViewIds.progress_bar);
        int padding = ViewSizeUtils.setProportionalSize(context, findViewById(ViewIds.progress_container), 7.5f, 1.0f);
        int s = ViewSizeUtils.setProportionalSize(context, progressBar,
                14.0f, 1.0f);
        progressBar.getLayoutParams().height = s;
        progressBar.getLayoutParams().width = s;


    }

    @Override
    public void onBackPressed() {
        // While the dialog is showing, back only dismisses it. The superclass handler runs only
        // when it is not showing.
        if (isShowing())
            dismiss();
        else
            super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_circular_progress);
        applySizes();
    }

}
