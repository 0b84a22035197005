// Stand-in for com.nirvana.tools.core.Worker of the Nirvana tools SDK (outside code, not served by
// any registry): a named worker thread that runs posted tasks one after another.
package com.nirvana.tools.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Worker {

    private final ExecutorService executor;

    public Worker(String name) {
        // One thread, named after the worker, so posted tasks run in order.
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Queues the task on this worker's thread.
     */
    public void post(Runnable task) {
        executor.execute(task);
    }
}
