/*
 * Base for touch and layout callbacks. Its only state is an optional EventListener, set through
 * setListener and used by forwardEvent, which drops events while no listener is set. Its two
 * boolean hooks return false and its item getters return null. By default, then, no motion is
 * intercepted, no error is handled and no header or footer item is supplied.
 */
package ui.touch;

import android.view.MotionEvent;

import app.pdf.EventListener;

import input.InputEvent;

/**
 * Base handler whose callbacks do nothing by default; subclasses override the ones they need.
 */
public class TouchEventHandler {

    private EventListener listener;

    public boolean onMotionIntercepted(MotionEvent event) {
        return false;
    }

    public void onMotionStart(MotionEvent event) {

    }

    public void onIndexChanged(int index) {

    }

    public void onProgress(int startIndex, float overshoot) {

    }

    /**
     * Returning false reports the error as not handled.
     */
    public boolean onError(int source, Throwable t) {
        return false;
    }

    public void onScrolled(int offset, int maxOffset) {

    }

    public void onStateChanged(int state) {

    }

    /**
     * Events passed before setListener, or after it was given null, are dropped silently.
     */
    public void forwardEvent(InputEvent event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public HeaderItem getPrimaryItem() {
        return null;
    }

    public HeaderItem getSecondaryItem() {
        return null;
    }

    public FooterItem getFooterItem() {
        return null;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void onHeaderAttached(HeaderItem item) {

    }

    public void onHeaderDetached(HeaderItem item) {

    }

    public void onFooterAttached(FooterItem item) {

    }

    public void onCellAttached(CellItem item) {

    }

    public void onCellDetached(DetachedCellItem item) {
    }

    public void onRowAttached(RowItem item) {

    }

    public void onRowDetached(DetachedRowItem item) {
    }

    public void onSectionAttached(SectionItem item) {

    }

    public void onSectionDetached(DetachedSectionItem item) {

    }

    public void onGroupAttached(GroupItem item) {

    }
}
