/*
 * Per-item actions on a guide entry, each identified by its adapter position; a scan-type change
 * also carries the chosen render mode.
 */
package adapters;

import app.viewer.ModelConfig;

public interface ItemActionListener {

    void onShare(final int position);

    void onLike(final int position);

    void onOpen(final int position);

    void onScanTypeChanged(final int position, final ModelConfig.RenderMode oScanType);

    void onTap(final int position);

}
