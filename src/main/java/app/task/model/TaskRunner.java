package app.task.model;

public class TaskRunner {
	
    public void stop() throws TaskException {
        throw null;
    }

    public void addListener(TaskListener listener) {
        throw null;
    }

    public void removeListener(TaskListener listener) {
        throw null;
    }

    public interface TaskTag {
    }

    /**
     * TaskListener and TaskTag declare no methods, so any implementing object satisfies them.
     */
    public interface TaskListener {
    }

    public void start() throws TaskException {
        throw null;
    }
}
