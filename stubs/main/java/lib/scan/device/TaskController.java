// Stand-in for a vendor laser-scanner manager (lib.scan.device): starts and stops the scan engine
// per tag. There is no scan engine here; the controller keeps its state only.
package lib.scan.device;

public class TaskController {

    public enum Tag {
        DEFAULT
    }

    public interface Listener {
    }

    private Tag running;
    private boolean released;

    public void start(Tag tag) {
        if (!released) {
            running = tag;
        }
    }

    public void stop(Tag tag) {
        if (running == tag) {
            running = null;
        }
    }

    public void release() {
        running = null;
        released = true;
    }
}
