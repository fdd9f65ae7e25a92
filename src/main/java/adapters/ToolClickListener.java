/*
 * Receives the position of a tapped suggested-tool icon from SuggestedToolAdapter.
 */
package adapters;

public interface ToolClickListener {
    void onToolClicked(int position);
}
