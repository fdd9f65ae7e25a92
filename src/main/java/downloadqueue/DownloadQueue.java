package downloadqueue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import downloadrequest.DownloadRequest;

/**
 * Runs the started requests, three at a time, and finds them again by id for cancel.
 */
public final class DownloadQueue {

    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger sequence = new AtomicInteger();
    private static ExecutorService executor;

    private DownloadQueue() {
    }

    public static synchronized void initialize() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * Queues the request and returns the id that cancel takes.
     */
    public static int add(DownloadRequest request) {
        initialize();
        int downloadId = sequence.incrementAndGet();
        requests.put(downloadId, request);
        request.setDownloadId(downloadId);
        executor.execute(request);
        return downloadId;
    }

    /**
     * Stops the request with this id; its listener hears a cancelled result.
     */
    public static void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    public static void finish(DownloadRequest request) {
        requests.remove(request.getDownloadId());
    }
}
