package app.update;

/**
 * Told the outcome of a version check.
 */
public interface UpdateListener {

	void onUpdateAvailable(String version);

	void onNoUpdate();
}
