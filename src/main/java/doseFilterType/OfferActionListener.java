package doseFilterType;

import app.models.OfferRowModel;

/**
 * Host of the offers page: what the offer rows, their tabs, timers and footer ask of it.
 */
public interface OfferActionListener {

    /** An offer was tapped: its app link as JSON text. */
    void onProductJsonUrl(String jsonUrl);

    /** The row at pos changed (its offer's timer ran out) and is drawn again. */
    void onItemChanged(int pos);

    /** The footer's listing link: the page's moid. */
    void onMoidClick(int id);

    void onShareClick(OfferRowModel offerRowModel);

    /** A tab of the section strip: the section's title. */
    void onTabClick(String title);

    /** Remind me of the offer with this title and id. */
    void onReminderClick(String offerTitle, String id);

    /** The email typed in the reminder form, to check the registration by. */
    void onRequestById(String email);

    /** A web page to open (terms, banner link). */
    void onCarnivalClick(String carnivalUrl);
}
