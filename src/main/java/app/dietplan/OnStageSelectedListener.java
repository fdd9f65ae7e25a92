/*
 * Callback that receives the zero-based adapter position of a tapped diet plan stage.
 */
package app.dietplan;

public interface OnStageSelectedListener {

    public void onStageSelected(int position);

}
