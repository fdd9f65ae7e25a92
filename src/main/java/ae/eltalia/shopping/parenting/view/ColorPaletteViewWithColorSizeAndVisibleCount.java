/*
 * Shows a horizontally scrolling row of colour swatches built from hex colour strings. The row can
 * be cut to a count read from XML, with a "+N" label standing in for the rest. setColors turns the
 * strings into ColorPickerModel entries in colorOptions, then addColorButtons builds one
 * ColorButtonView per shown entry inside colorContainer. A swatch tap goes through selectColorAt,
 * which reports the colour and its position to the registered OnColorSelectListener. initViews
 * runs in the constructor, so the container and scroll view exist before setColors clears and
 * fills them.
 */
package ae.eltalia.shopping.parenting.view;

import app.models.ColorPickerModel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ae.eltalia.shopping.parenting.R;

import app.dravomex.StyleableAttrs;

import app.log.Logger;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ColorPaletteViewWithColorSizeAndVisibleCount extends LinearLayout {

    /**
     * Parsed entries in display order; their indices are the positions given to buttons and
     * reported to the listener.
     */
    private ArrayList<ColorPickerModel> colorOptions;
    /**
     * Raw list from the last setColors call; unparsable entries stay here but not in colorOptions,
     * so indices can differ.
     */
    private ArrayList colorNames;
    private Context context;
    private LinearLayout colorContainer;
    private HorizontalScrollView scrollView;
    private OnColorSelectListener colorSelectListener;
    /**
     * Read from XML attribute 0; -1 shows every option, otherwise only options before this index
     * get swatches.
     */
    private int selectedIndex = -1;
    private boolean countVisible = false;
    private boolean expanded = true;
    /**
     * Starts true and is cleared in addColorButtons once any option is in stock; every button
     * receives the same value.
     */
    private boolean allUnavailable = true;

    public interface OnColorSelectListener {
        void onColorSelected(String color, int position);
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        colorSelectListener = listener;
    }

    public ColorPaletteViewWithColorSizeAndVisibleCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attributes are read by index: 0 gives the visible limit, 1 the count flag; recycle runs
        // in finally even if a read throws.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.styleableUpperZ);
        try {
            selectedIndex = ta.getInteger(0, -1);
            countVisible = ta.getBoolean(1, false);
            Logger.getInstance().logError("ColorPaletteView", "size : " + selectedIndex + "   countVisible : " + countVisible);
        } finally {
            ta.recycle();
        }
        initViews();
    }

    private void initViews() {
        colorOptions = new ArrayList<>();
        colorNames = new ArrayList();

        LinearLayout childLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cacomp_palette_layout, null);
        scrollView = (HorizontalScrollView) childLayout.findViewById(R.id.horisontalScroll);
        colorContainer = (LinearLayout) childLayout.findViewById(R.id.color_container);

        addView(childLayout);
    }

    /**
     * Example with 8 options and selectedIndex 5: indices 0 to 4 get buttons; with countVisible,
     * index 5 gets a "+3" label (8 - 5) and the method returns; without it, indices 5 to 7 are
     * skipped.
     */
    private void addColorButtons() {
        // All options are checked before any button is built, so each button sees the final flag.
        for (int i = 0; i < colorOptions.size(); i++) {
            if (!colorOptions.get(i).isOos()) {
                allUnavailable = false;
            }
        }


        for (int i = 0; i < colorOptions.size(); i++) {

            if (selectedIndex == -1) {
                final ColorButtonView button = new ColorButtonView(context);
                button.setData(colorOptions.get(i), i, allUnavailable);


                // Copied into a final local so each listener keeps its own iteration's index.
                final int index = i;
                button.setOnClickButtonColorListener(new ColorButtonView.OnColorClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectColorAt(index);
                    }
                });

                colorContainer.addView(button);
                invalidate();
            } else {
                if (i < selectedIndex) {
                    final ColorButtonView button = new ColorButtonView(context);
                    button.setData(colorOptions.get(i), i, allUnavailable);

                    final int index = i;
                    button.setOnClickButtonColorListener(new ColorButtonView.OnColorClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectColorAt(index);
                        }
                    });

                    colorContainer.addView(button);
                    invalidate();
                }
                if (i == selectedIndex && countVisible) {
                    final RobotoTextView textView = new RobotoTextView(context);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;

                    textView.setLayoutParams(params);
                    textView.setText("+" + (colorOptions.size() - selectedIndex));

                    final int index = i;
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike a swatch tap, this reports the option at selectedIndex
                            // without an isOos check.
                            if (colorSelectListener != null) {
                                colorSelectListener.onColorSelected(colorOptions.get(index).getColorName(), index);
                            }
                        }
                    });
                    colorContainer.addView(textView);
                    invalidate();
                    // Stops the loop, so no views follow the label.
                    return;
                }
            }
        }
    }

    private void afterColorsAdded() {

    }

    /**
     * colorNamesL holds hex digits without the leading '#' and must not be null. Each entry equal
     * to selectedColornameFromdetails is marked selected, and all are marked in stock. A
     * non-String entry fails its cast inside the try and is skipped like an unparsable one.
     */
    public void setColors(ArrayList colorNamesL, String selectedColornameFromdetails, HashMap mAllAvailableColorSize) {

        scrollView.scrollTo(0, 0);
        scrollView.setSmoothScrollingEnabled(true);
        // Old views and models are dropped so repeated calls don't stack swatches.
        colorContainer.removeAllViewsInLayout();
        if (colorOptions.size() > 0)
            colorOptions.clear();
        colorNames = colorNamesL;
        for (int i = 0; i < colorNames.size(); i++) {
            try {
                // Skips entries that are not valid hex colours
                Color.parseColor("#" + (String) colorNames.get(i));
                ColorPickerModel pickerModel = new ColorPickerModel();
                pickerModel.setOos(false);
                if (((String) colorNames.get(i)).equals(selectedColornameFromdetails)) {
                    pickerModel.setColorName((String) colorNames.get(i));
                    pickerModel.setSelected(true);
                } else {
                    pickerModel.setColorName((String) colorNames.get(i));
                    pickerModel.setSelected(false);
                }
                colorOptions.add(pickerModel);
            } catch (Exception ex) {
                // Color.parseColor throws IllegalArgumentException on a bad string; the entry is
                // left out and the loop continues.
                ex.printStackTrace();
            }
        }
        addColorButtons();
        afterColorsAdded();
    }

    /**
     * Out-of-stock options are ignored; position must be a valid colorOptions index or get throws.
     */
    public void selectColorAt(int position) {
        if (!(colorOptions.get(position)).isOos()) {
            if (colorSelectListener != null)
                colorSelectListener.onColorSelected(colorOptions.get(position).getColorName(), position);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    // Scrolls so that the child at the given position is centred in the scroll view
    public void setSelectedSizeToCenter(final int position) {

        // Posted with a 100 ms delay on the calling thread's looper so children have their
        // laid-out x and width. Example: a child at x 300, 100 wide, has centre 350; in a 400-wide
        // scroll view the target is 350 - 200 = 150.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The index counts every child of colorContainer, including the "+N" label; a
                // missing child is ignored.
                View view = colorContainer.getChildAt(position);
                if (view != null) {
                    int viewLeft = (int) view.getX();
                    int viewWidth = view.getWidth();
                    int center = viewLeft + viewWidth / 2;
                    int viewScrollX = center - (scrollView.getWidth() / 2);
                    scrollView.smoothScrollTo(viewScrollX, 0);
                }
            }
        }, 100);
    }
}
