package eltalia.parenting.app.community;

/**
 * Callback that reports one selected item as a single string.
 */
public interface ItemSelectionListener {
    public void onItemSelected(String item);
}
