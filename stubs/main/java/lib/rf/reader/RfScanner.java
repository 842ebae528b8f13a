// Stand-in for the vendor RF reader SDK (lib.rf.reader): the RF scan module of rugged handhelds.
// There is no RF module here; the reader keeps its listeners and hands every code read by
// onCodeRead (the trigger of the device) to them while it is enabled.
package lib.rf.reader;

import java.util.ArrayList;
import java.util.List;

public class RfScanner {

    public interface ScanCallback {
        void onScan(String code);
    }

    private static RfScanner instance;
    private final List<ScanCallback> listeners = new ArrayList<ScanCallback>();
    private boolean enabled;

    public static synchronized RfScanner getInstance() {
        if (instance == null) {
            instance = new RfScanner();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void addListener(ScanCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public synchronized void removeListener(ScanCallback callback) {
        listeners.remove(callback);
    }

    /** A code read by the RF module. */
    public void onCodeRead(String code) {
        List<ScanCallback> targets;
        synchronized (this) {
            if (!enabled) {
                return;
            }
            targets = new ArrayList<ScanCallback>(listeners);
        }
        for (ScanCallback callback : targets) {
            callback.onScan(code);
        }
    }
}
