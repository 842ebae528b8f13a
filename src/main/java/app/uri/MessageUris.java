/*
 * Builds the content URIs for the message_session, message and app_track_log tables, all under the
 * shared provider authority URIField.AUTHORITY.
 */
package app.uri;

import android.net.Uri;

import com.melnolix.android.common.component.database.mapping.URIField;

public class MessageUris {
    public static final Uri messageSessionUri = Uri.parse("content://" + URIField.AUTHORITY + "/message_session");
    public static final Uri messageUri = Uri.parse("content://" + URIField.AUTHORITY + "/message");
    public static final Uri appTrackLogUri = Uri.parse("content://" + URIField.AUTHORITY + "/app_track_log");
}
