/*
 * Tracks a running flag whose start and stop calls must alternate: start while running, or stop
 * while stopped, throws TaskException and leaves the flag unchanged. Listeners are kept in a list
 * that accepts duplicates.
 */
package app.task.model;

import java.util.ArrayList;
import java.util.List;

public class TaskRunner {

    private final List<TaskListener> listeners = new ArrayList<TaskListener>();
    private boolean running;
	
    public void stop() throws TaskException {
        if (!running) {
            throw new TaskException();
        }
        running = false;
    }

    public void addListener(TaskListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TaskListener listener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice stays
        // registered once.
        listeners.remove(listener);
    }

    public interface TaskTag {
    }

    public interface TaskListener {
    }

    public void start() throws TaskException {
        if (running) {
            throw new TaskException();
        }
        running = true;
    }
}
