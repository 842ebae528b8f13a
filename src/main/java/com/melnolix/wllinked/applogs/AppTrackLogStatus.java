/*
 * Holds the two strings stored in app_track_log's status column.
 */
package com.melnolix.wllinked.applogs;

import java.io.Serializable;

public class AppTrackLogStatus implements Serializable {

    public static String OPEN = "OPEN";

    public static String ACTIONING = "ACTIONING";

}
