/*
 * Holds a single public integer constant for other code to reference.
 */
package app.lbs;

/**
 * 提示信息类
 */
public final class LocationResIds {

	public final static int melnolix_notify_location = 2131296350;

}
