/*
 * Shows a vertical list of guide entries read from a string array resource, with a country flag
 * picked from the app language and country id. onCreateView binds the views and sets the flag. It
 * takes the host activity as a Listener when the host implements one, and hands the list to a
 * DeliveryGuideOfferAdapter with this fragment as its done callback. When the adapter calls
 * onOffersDone, the list is hidden, the title, flag and content layout are shown, and the host is
 * told through onGuideUnavailable.
 */
package ae.eltalia.shopping.parenting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ae.eltalia.shopping.parenting.R;

import app.adapter.DeliveryGuideOfferAdapter;
import app.config3.AppController2;
import app.log.Logger;
import app.models.DeliveryDetailGuideOfferModel;

import eltalia.commonlibrary.ae.app.utils.RobotoTextView;

import java.util.ArrayList;

public class DeliveryDetailGuideOffersFragment extends Fragment implements DeliveryGuideOfferAdapter.OnOffersDoneListener {


    private RecyclerView guideList;
    /**
     * Set in onCreateView from the host activity. It stays null when the host does not implement
     * Listener, which is why onOffersDone checks it before calling.
     */
    private Listener listener;
    private RobotoTextView titleText;
    private ImageView flagImage;
    private LinearLayout contentLayout;


    /**
     * Chooses one of two drawable sets: the first when the cached language equals "ar" ignoring
     * case, the second otherwise. Within each set "uae", "kwt" and any unlisted country id share
     * one drawable, so an id such as "qat" in Arabic gets R.drawable.image. Both the language and
     * the country id must be non-null, since equalsIgnoreCase on a null receiver and a switch on a
     * null string both throw NullPointerException.
     */
    private void setCountryFlag(ImageView imageView) {
        if (AppController2.cacheHelper.getLanguage().equalsIgnoreCase("ar")) {
            switch (AppController2.getInstance().getCnidValue()) {
                case "uae":
                    imageView.setImageResource(R.drawable.image);
                    break;
                case "ksa":
                    imageView.setImageResource(R.drawable.image_3);
                    break;
                case "bhr":
                    imageView.setImageResource(R.drawable.image_2);
                    break;
                case "kwt":
                    imageView.setImageResource(R.drawable.image);
                    break;
                case "omn":
                    imageView.setImageResource(R.drawable.image_4);
                    break;
                default:
                    imageView.setImageResource(R.drawable.image);
            }
        } else {
            switch (AppController2.getInstance().getCnidValue()) {
                case "uae":
                    imageView.setImageResource(R.drawable.image_5);
                    break;
                case "ksa":
                    imageView.setImageResource(R.drawable.image_7);
                    break;
                case "bhr":
                    imageView.setImageResource(R.drawable.image_6);
                    break;
                case "kwt":
                    imageView.setImageResource(R.drawable.image_5);
                    break;
                case "omn":
                    imageView.setImageResource(R.drawable.image_8);
                    break;
                default:
                    imageView.setImageResource(R.drawable.image_5);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_delivery_detail_guide_offers, container, false);
        guideList = v.findViewById(R.id.guide_list);
        titleText = v.findViewById(R.id.title_text);
        flagImage = v.findViewById(R.id.flag_image);
        contentLayout = v.findViewById(R.id.content_layout);


        // Runs on every view creation, so a changed language or country id shows the next time the
        // view is inflated.
        setCountryFlag(flagImage);

        // A host that does not implement Listener makes the cast throw ClassCastException, which
        // is caught and logged so the fragment works without the callback. A null activity casts
        // to a null listener.
        try {
            listener = (Listener) getActivity();
        } catch (Exception e) {
            Logger.getInstance().logDebug("DeliveryDetailGuideOffersFragment", "Please extend activity with IDeliveryDetailGuideOffersFragment");
        }
        // Each array entry becomes one model, passed as the fourth constructor argument with the
        // first three left empty. Three entries give three rows, and an empty array gives an empty
        // list.
        String[] guideTexts = getResources().getStringArray(R.array.guide_texts);

        ArrayList<DeliveryDetailGuideOfferModel> guideOfferModelArrayList = new ArrayList<>();
        for (String guideUrl : guideTexts) {
            guideOfferModelArrayList.add(new DeliveryDetailGuideOfferModel("", "", "", guideUrl));
        }


        // Passing this registers onOffersDone as the adapter's completion callback.
        DeliveryGuideOfferAdapter deliveryGuideOfferAdapter = new DeliveryGuideOfferAdapter(getActivity(), this, guideOfferModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        guideList.setLayoutManager(linearLayoutManager);
        guideList.setAdapter(deliveryGuideOfferAdapter);
        return v;
    }

    @Override
    public void onOffersDone() {
        // The views are only assigned in onCreateView, so a call before that finds null fields.
        // The resulting exception is caught and printed, which also skips the listener call.
        try {
            titleText.setVisibility(View.VISIBLE);
            flagImage.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            guideList.setVisibility(View.GONE);
            if (listener != null)
                listener.onGuideUnavailable();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Implemented by the host activity to learn that the guide list was replaced by the fallback
     * content.
     */
    public interface Listener {
        void onGuideUnavailable();
    }
}
