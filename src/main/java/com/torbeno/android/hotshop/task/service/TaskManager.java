package com.torbeno.android.hotshop.task.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torbeno.android.hotshop.task.impl.ProductTask;

import java.util.LinkedList;

/**
 * Runs the background tasks (uploads of locally saved products) one after the other on the main
 * thread; each task makes its calls asynchronously and says when it is done. The service runs
 * between initizeService (application start) and finitizeService (exit).
 */
public final class TaskManager {

    private static TaskManager instance;

    private TaskBind taskBind;

    private TaskManager() {
    }

    /**
     * The context is not used; one manager serves the whole process.
     */
    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * Calling it again while the service runs keeps the existing queue.
     */
    public synchronized void initizeService() {
        if (taskBind == null) {
            taskBind = new TaskBind();
        }
    }

    public synchronized void finitizeService() {
        if (taskBind != null) {
            // Queued tasks are dropped and this bind starts nothing new. A task already running is
            // not stopped. A later initizeService creates a new bind.
            taskBind.clear();
            taskBind = null;
        }
    }

    /** The queue to add tasks to; null while the service is not running. */
    public synchronized TaskBind getTaskBind() {
        return taskBind;
    }

    /**
     * The task queue: tasks added from any thread start on the main thread in order.
     */
    public static final class TaskBind {

        private final Handler handler = new Handler(Looper.getMainLooper());

        private final LinkedList<ProductTask> queue = new LinkedList<ProductTask>();

        private ProductTask running;

        private boolean cleared;

        TaskBind() {
        }

        public void add(ProductTask task) {
            if (task == null) {
                return;
            }
            synchronized (queue) {
                queue.add(task);
            }
            // Each add posts a runNext. The extra ones find a task running or the queue empty and
            // return.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runNext();
                }
            });
        }

        private void runNext() {
            ProductTask next;
            synchronized (queue) {
                // At most one task runs at a time, because running is checked and set under the
                // same lock.
                if (cleared || running != null || queue.isEmpty()) {
                    return;
                }
                next = queue.removeFirst();
                running = next;
            }
            // The task must call this runnable once when it is done. Until then the queue waits,
            // and a second call would let two tasks run together.
            next.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (queue) {
                        running = null;
                    }
                    runNext();
                }
            });
        }

        void clear() {
            synchronized (queue) {
                // cleared stays true, so runNext calls already posted and the running task's
                // completion start nothing more.
                cleared = true;
                queue.clear();
            }
        }
    }
}
