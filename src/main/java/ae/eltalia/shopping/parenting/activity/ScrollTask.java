package ae.eltalia.shopping.parenting.activity;

/* Scrolls the gift list to the given position on the UI thread*/
class ScrollTask implements Runnable {
    final Activity_GiftCertificate activity;
    final int position;

    ScrollTask(Activity_GiftCertificate activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // Moves the scroll onto the UI thread, since RecyclerView must be changed there.
        activity.runOnUiThread(new ScrollRunnable(this));
    }
}
