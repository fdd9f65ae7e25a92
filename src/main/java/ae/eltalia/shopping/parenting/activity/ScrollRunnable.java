package ae.eltalia.shopping.parenting.activity;

/* Scrolls the gift list to the position held by the task*/
class ScrollRunnable implements Runnable {
    final ScrollTask task;

    ScrollRunnable(ScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.position >= 0) {
            // Jumps without animation, unlike scrollToGift, which uses smoothScrollToPosition.
            Activity_GiftCertificate.getGiftList(task.activity).getLayoutManager().scrollToPosition(task.position);
        }
    }
}
