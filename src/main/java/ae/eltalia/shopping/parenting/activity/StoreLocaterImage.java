/*
 * Full-screen pager of store images. The image names come from the "StoreImage" intent extra and
 * are loaded from the store images URL, with previous, next and close buttons. onCreate finds the
 * views and wires the clicks, then captures the application context, and only after that builds
 * the pager, because setupPager hands that context to the adapter. updateArrows hides each arrow
 * at its end of the list, runs once during setup and again on every page change.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.adapter.ImagePagerAdapter;
import app.config.UrlConfig;
import app.log.Logger;

public class StoreLocaterImage extends BaseActivity implements View.OnClickListener {

	private Context context;

	private TextView prevButton;
	private TextView nextButton;

	private Button closeButton;

	/**
	 * Holds the target index only while a prev or next click is handled.
	 */
	int currentPosition;

	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_store_locater_image);

		initViews();
		setClickListeners();

		context = getApplicationContext();		
		
		Intent mIntent = getIntent();
		String imagePrefixStr = mIntent.getStringExtra("StoreImage");
		// The starting page defaults to 0 when "sel_pos" is absent.
		int selectedImagePosition = mIntent.getIntExtra("sel_pos", 0);

        // Only a comma-separated value is split into several images. A single name without a comma
        // shows that one image, and a null or empty value the one "Image-not" page.
        if (imagePrefixStr != null && imagePrefixStr.contains(",")) {
            // For example, "a,b,c" gives three pages. String.split drops trailing empty pieces, so
            // "a,b," gives two.
            String[] mImagesArr = imagePrefixStr.split(",");
            setupPager(mImagesArr, UrlConfig.getInstance().getStoreImagesUrl(), selectedImagePosition);
            // These calls come after updateArrows inside setupPager, so they set the first arrow
            // state. updateArrows takes over from the first page change.
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }else{
        	String[] mImagesArr = new String[1];
        	mImagesArr[0] = imagePrefixStr != null && imagePrefixStr.length() > 0 ? imagePrefixStr : "Image-not";
			setupPager(mImagesArr, UrlConfig.getInstance().getStoreImagesUrl(), selectedImagePosition);
        	// With a single page, count 1 and position 0, updateArrows would also hide both
        	// arrows.
        	prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

	private void initViews() {

		setActionBarTitle(getResources().getString(R.string.view_images));
		viewPager = findViewById(R.id.viewPager);
		prevButton = findViewById(R.id.prevButton);
		nextButton = findViewById(R.id.nextButton);
		closeButton = findViewById(R.id.closeButton);

	}

	private void setupPager(String[] mImagesArr, String imageURL, int selectedImagePosition) {
		Logger.getInstance().logError("IMGURL", "ImgURL........." + imageURL);

		// The adapter gets the image names and the base URL; the other arguments are fixed.
		ImagePagerAdapter adapter = new ImagePagerAdapter(context, mImagesArr, imageURL,false, null, null,"");

        viewPager.setAdapter(adapter);
        // The start page is set before the listener is attached, so the arrows for it come from
        // the explicit updateArrows call below.
        viewPager.setCurrentItem(selectedImagePosition);

		updateArrows(selectedImagePosition);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				updateArrows(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

    }

	private void setClickListeners() {

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

	}

	@Override
	public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.prevButton:

			// Prev and next step one page from the pager's current item with a smooth scroll.
			// Because the arrows are hidden at the ends, they are normally not used to step past
			// the first or last page.
			currentPosition = viewPager.getCurrentItem();
			currentPosition-=1;
			viewPager.setCurrentItem(currentPosition, true);

			break;

		case R.id.nextButton:

			currentPosition = viewPager.getCurrentItem();
			currentPosition+=1;
			viewPager.setCurrentItem(currentPosition, true);
			break;

		case R.id.closeButton:
			finish();
			break;

		}
	}

	private void updateArrows(int position) {

		// With 3 pages, position 2 hides next, position 0 hides prev, and position 1 shows both.
		// The adapter must already be set, because its count is read here.
		if (position == viewPager.getAdapter().getCount() - 1) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}

		if (position < 1) {
			prevButton.setVisibility(View.GONE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRetry() {
	}
}
