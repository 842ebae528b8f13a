// Stand-in for a vendor scan-session SDK (lib.common.module.base.component.scan.session): opens
// the scanner session of the device for a screen. No such device here: the session keeps its
// open state only, and close() is safe at any time.
package lib.common.module.base.component.scan.session;

import android.content.Context;

public class ScanSession {

    private final Context context;
    private boolean open;

    public ScanSession(Context context) {
        this.context = context;
    }

    public void start() {
        open = context != null;
    }

    public void close() {
        open = false;
    }
}
