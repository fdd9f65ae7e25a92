/*
 * Inflates one pager page that shows a title and a slide image, both taken from the fragment's
 * arguments. The title comes from the "title" key. The image view is sized to a 3 to 1 proportion,
 * and one of six slide drawables is chosen by the "position" key.
 */
package app.banner2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.common.ViewSizeUtils;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

public class PageImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() returns null when the fragment was created without arguments, so this
        // line requires a Bundle to have been set; a missing "title" key gives an empty title.
        String titlename = getArguments().getString("title", "");
        // getInt returns 0 when the key is absent, so a missing position shows slide_1.
        int pos = getArguments().getInt("position");

        View view1 = inflater.inflate(LayoutRes.fragment_page_image, container, false);
        RobotoTextView title = view1.findViewById(ViewIds.tv_title);
        title.setText(titlename);

        ImageView imageView = view1.findViewById(ViewIds.iv_page);
        // The size is set before any drawable is assigned, so the view's proportions do not depend
        // on which slide is chosen.
        ViewSizeUtils.setProportionalSize(getContext(), imageView, 3, 1);
        // Positions 0 to 5 map to slide_1 through slide_6; any other value matches no case, so the
        // view keeps whatever image the layout gave it.
        switch (pos) {
            case 0:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.slide_1));
                break;

            case 1:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.slide_2));
                break;

            case 2:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.slide_3));
                break;

            case 3:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.slide_4));
                break;

            case 4:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.slide_5));
                break;

            case 5:
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.slide_6));
                break;


        }
        return view1;
    }

}
