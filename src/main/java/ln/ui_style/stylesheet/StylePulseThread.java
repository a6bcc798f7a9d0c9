package ln.ui_style.stylesheet;

import com.lucanet.base.collection.list.RList;
import com.lucanet.base.collection.list.WList;
import com.lucanet.base.collection.map.WMap;
import com.lucanet.base.collection.set.WSet;

import java.util.Queue;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import ln.base_backstage.log.LogService;
import ln.base_concurrency.DaemonThread;
import ln.base_lang.VM;
import ln.ui_style.DocumentModel;

/**
 * Daemon thread that periodically collects the queued elements and hands their styling
 * to the dispatcher
 */
class StylePulseThread<T> extends DaemonThread {
    /**
     * A sleep of 16 ms between flushes gives at most about 60 flushes per second. The real period
     * is 16 ms plus the flush time.
     */
    private static final long PULSE_INTERVAL_MS = 16;

    private final StyleSheetManager<T> styleSheetManager;
    private final DocumentModel<T> documentModel;
    private final Consumer<Runnable> dispatcher;
    /**
     * Concurrent queue because enqueue and clearPending run without the monitor, from any thread.
     */
    private final Queue<T> pendingElements = new ConcurrentLinkedQueue<>();
    /**
     * Read and written only while holding this thread's monitor.
     */
    private boolean suspended = false;

    StylePulseThread(StyleSheetManager<T> styleSheetManager, Consumer<Runnable> dispatcher) {
        super("StylePulseDaemonThread");
        this.styleSheetManager = styleSheetManager;
        this.documentModel = styleSheetManager.getDocumentModel();
        this.dispatcher = dispatcher;
        start();
    }

    @Override
    protected void work() throws Throwable {
        // Any exception, including an interrupt during the sleep, ends the loop after its message
        // is logged. The thread does not resume flushing.
        boolean stop = false;
        while (!stop) {
            try {
                // Flushing under the monitor keeps suspend and resume from interleaving with a
                // flush.
                synchronized (this) {
                    if (!suspended) {
                        flushPending();
                    }
                }
                Thread.sleep(PULSE_INTERVAL_MS);
            } catch (Exception e) {
                stop = true;
                VM.getService(LogService.class,
                        () -> ServiceLoader.load(LogService.class, getClass().getClassLoader()))
                        .println(e.getMessage());
            }
        }
    }

    void enqueue(T element) {
        pendingElements.add(element);
    }

    /**
     * Prevent further styling until {@link #resumeStyling()} is called
     */
    synchronized void suspendStyling() {
        // Suspend and resume must alternate. This is checked only when assertions are enabled.
        assert !suspended;
        suspended = true;
    }

    /**
     * Resumes styling and immediately styles the pending elements
     */
    synchronized void resumeStyling() {
        assert suspended;
        suspended = false;
        flushPending();
    }

    /**
     * Elements already polled by a running flush are not affected.
     */
    void clearPending() {
        pendingElements.clear();
    }

    // Privates


    /**
     * Take pending elements from the queue and schedule them on the UI thread
     */
    @SuppressWarnings("all")
    private void flushPending() {
        assert !suspended;
        // The set collapses elements that were enqueued more than once.
        WSet<T> pending = WSet.of();
        while (!pendingElements.isEmpty()) {
            pending.present(pendingElements.poll());
        }

        // Elements to style, none of them a descendant of another
        WList<T> batch = WList.of();
        // Batched descendants per ancestor
        WMap<T, WList<T>> pendingChildren = WMap.of();

        for (T element : pending) {
            addToBatch(element, batch, pendingChildren);
        }

        if (!batch.isEmpty()) {
            // Styling runs later on the dispatcher's thread. Each batch element is styled together
            // with its whole subtree, which is why descendants are left out of the batch.
            dispatcher.accept(() -> batch.forEach(styleSheetManager::styleElementAndItsChildren));
        }
    }

    private void addToBatch(T element, WList<T> batch, WMap<T, WList<T>> pendingChildren) {
        // The chain starts with the element itself, then its parent, up to the root.
        RList<T> ancestors = getAncestorChain(element);

        // If batch already contains the element, it's unchanged
        // Or if it contains one of its ancestors, will already be styled as part of the entire batch
        if (!batch.isEmpty()) {
            // The chain includes the element itself, so an element already in the batch also
            // returns here.
            for (T ancestor : ancestors) {
                if (batch.contains(ancestor)) {
                    return;
                }
            }
        }

        // If an element is added to the batch, its buffered children become part of the batch
        WList<T> children = pendingChildren.absentReturningValue(element);
        if (children != null) {
            for (T child : children) {
                pendingChildren.absent(child);
                // These descendants are covered by styling this element's subtree.
                batch.absent(child);
            }
        }

        // Record the element under each of its ancestors
        T child = null;
        // Example: with an empty map, C with chain [C, B, A] records B -> [C] and A -> [C, B]. A
        // later D with chain [D, B, A] appends D to both lists.
        for (T ancestor : ancestors.skip(1)) {
            WList<T> list = pendingChildren.getOrNull(ancestor);
            if (list == null) {
                list = WList.of();
                if (child == null) {
                    list.inject(element);
                } else {
                    list.injectAll(pendingChildren.get(child));
                    list.inject(child);
                }
                pendingChildren.force(ancestor, list);
            } else {
                list.inject(element);
            }
            child = ancestor;
        }

        // Add the element to the batch
        batch.inject(element);
    }

    /**
     * Returns the element first and the root last.
     */
    private RList<T> getAncestorChain(T element) {
        WList<T> chain = WList.of();
        chain.inject(element);
        T parent = documentModel.getParent(element);
        while (parent != null) {
            chain.inject(parent);
            parent = documentModel.getParent(parent);
        }
        return chain;
    }

}
