package app.config;

public class ConfigLoader {

    public boolean isReady() {
        throw null;
    }

    public void load() throws ConfigException{
        throw null;
    }

    public void addListener(ConfigListener listener) {
        throw null;
    }

    /**
     * ConfigListener declares no methods, so addListener accepts any object implementing it.
     */
    public interface ConfigListener {}
}
