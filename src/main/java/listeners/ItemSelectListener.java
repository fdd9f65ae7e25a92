package listeners;

/**
 * Told which row of a list was picked, by its position.
 */
public interface ItemSelectListener {

    void onItemSelect(int index);
}
