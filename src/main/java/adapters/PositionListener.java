/*
 * Reports one selected position as an int index.
 */
package adapters;

public interface PositionListener {

    void onPositionSelected(final int position);

}
