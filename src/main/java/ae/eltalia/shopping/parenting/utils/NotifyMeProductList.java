package ae.eltalia.shopping.parenting.utils;

import android.content.Context;

import app.config.UserProfile;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Class made to manage all the Notify products coming from the list
 */
public class NotifyMeProductList {
    private UserProfile profileData;
    private ListChangeListener listener;


    /**
     * The list lives in the user profile as one comma-separated string, and every method reads it
     * again from there instead of holding a copy.
     */
    public NotifyMeProductList(Context context, ListChangeListener listener) {
        profileData = UserProfile.getInstance(context);
        this.listener = listener;
    }

    /**
     * plain join function for a string queue
     *
     * return a concatenated string separated by comma
     */
    private String joinQueue(Queue queue) {
        // The size is read once because each remove shrinks the queue, and the queue passed in is
        // empty afterwards.
        int noOfItemsInQueue = queue.size();
        String output = "";

        for (int i = 0; i < noOfItemsInQueue; i++) {
            if (i == (noOfItemsInQueue - 1)) {
                output += (String) queue.remove();
            } else {
                output += (String) queue.remove() + ",";
            }
        }

        return output;
    }

    /**
     * Function to split a String
     */
    private LinkedList splitList(String list) {
        // Empty parts are dropped, so an empty stored string gives an empty list rather than a
        // list holding one empty id.
        String[] parts = list.split(",");
        LinkedList output = new LinkedList();

        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].equals("")) {
                output.add(parts[i]);
            }
        }

        return output;
    }

    /**
     * check if a product id is in the list
     */
    public boolean contains(String productID) {
        LinkedList temp = splitList(profileData.getNotifyMe());

        if (temp != null) {
            return temp.contains(productID);
        }

        return false;
    }

    /**
     * add a product id to the list
     */
    public void addProduct(String productId) {
        LinkedList temp = splitList(profileData.getNotifyMe());

        // The newest id goes first, and at 40 or more entries the last (oldest) one is dropped
        // before adding, so a list of 40 stays at 40. Duplicates are not checked here.
        if (temp.isEmpty()) {
            temp.addFirst(productId);
        } else if (temp.size() >= 40) {
            temp.removeLast();
            temp.addFirst(productId);
        } else {
            temp.addFirst(productId);
        }

        String listString = joinQueue(temp);

        // The change listener fires only once the profile reports the write complete.
        profileData.setNotifyMe(listString, new UserProfile.Listener() {
            @Override
            public void onComplete() {
                listener.onListChanged();
            }
        });
    }

    public void removeProduct(String productId) {
        LinkedList temp = splitList(profileData.getNotifyMe());

        // contains reads the stored string again, removal happens only for a present id, and the
        // change listener fires once the profile reports the write complete.
        if (contains(productId)) {
            temp.remove(productId);

            String listString = joinQueue(temp);

            if (listString.equals(",")) {
                listString = "";
            }

            profileData.setNotifyMe(listString, new UserProfile.Listener() {
                @Override
                public void onComplete() {
                    listener.onListChanged();
                }
            });
        }
    }

    @Override
    public String toString() {
        return "NotifyMeProductList{" +
                "profileData=" + profileData +
                '}';
    }

    public interface ListChangeListener{
        void onListChanged();
    }
}
