/*
 * Holds shared static values and a status check for messages.
 */
package app.session;

import android.text.format.DateFormat;

import com.melnolix.wllinked.model.DMessage;

public class MessageUtils {
	public static DateFormat dateFormat = new DateFormat();
	private static double firstStoredValue = 0.0;
	private static double secondStoredValue = 0.0;
	
	public static Boolean flagTrue = true;
	public static Boolean flagFalse = false;
	
	/**
	 * Any status other than FINISH, including null, counts as not finished.
	 */
	public static Boolean isNotFinished(DMessage message) {
		return !"FINISH".equals(message.getStatus());
	}

}
