/*
 * Cannot be instantiated: its sole constructor always throws a RuntimeException.
 */
package app.config;

public class ConfigHolder {

    public ConfigHolder(){
        throw new RuntimeException("Stub!");
    }
}
