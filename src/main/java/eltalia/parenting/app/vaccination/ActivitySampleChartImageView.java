/*
 * Full-screen activity that shows a sample growth chart image in a zoomable view, with a close
 * button that finishes the activity. The image is fetched from an endpoint path through
 * ImageLoadUtils, with a placeholder drawable shown while it loads.
 */
package eltalia.parenting.app.vaccination;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.view.ZoomImageView;

import app.config.ApiEndpoints;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

public class ActivitySampleChartImageView extends AppCompatActivity {
    /**
     * Computed once when the class loads. Despite its name, it is the image path passed to the
     * loader.
     */
    private static final String analyticsScreenId = ApiEndpoints.getInstance().growthChartImagePath();
    private final String tag = "ActivitySampleChartImageView";
    ZoomImageView chartImageView;
    IconFontFace closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(LayoutRes.ACTIVITY_SAMPLE_CHART_IMAGE);

        // Bind views
        chartImageView = (ZoomImageView) findViewById(ViewIds.CHART_IMAGE_VIEW);
        closeButton = (IconFontFace) findViewById(ViewIds.CLOSE_BUTTON);

        // Close activity on click
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity is the only way the close button acts, so the user
                // returns to the previous screen.
                finish();
            }
        });

        // Load sample image into chartImageView
        ImageLoadUtils.loadImage(
                this,
                analyticsScreenId,
                chartImageView,
                DrawableIds.PLACEHOLDER_IMAGE,
                PageSource.OTHER,
                tag
        );
    }
}
