/*
 * Gates loading on a one-way ready flag: load throws ConfigException until start has been called,
 * and nothing here ever clears the flag again. Listeners are kept in insertion order, and the same
 * listener can be added twice.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigLoader {

    private final List<ConfigListener> listeners = new ArrayList<ConfigListener>();
    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void load() throws ConfigException{
        if (!ready) {
            throw new ConfigException();
        }
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    public void start() {
        ready = true;
    }

    public interface ConfigListener {}
}
