// Stand-in for com.nirvana.tools.core.ExecutorManager of the Nirvana tools SDK (outside code, not
// served by any registry): the process-wide registry of named workers.
package com.nirvana.tools.core;

import java.util.concurrent.ConcurrentHashMap;

public class ExecutorManager {

    private static final ExecutorManager INSTANCE = new ExecutorManager();

    private final ConcurrentHashMap<String, Worker> workers = new ConcurrentHashMap<>();

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a worker under name, or returns the one already registered there.
     */
    public Worker registerWorker(String name) {
        return workers.computeIfAbsent(name, Worker::new);
    }

    /**
     * Returns the worker registered under name, or null when there is none.
     */
    public Worker getWorker(String name) {
        return name == null ? null : workers.get(name);
    }
}
