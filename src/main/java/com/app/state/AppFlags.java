package com.app.state;

/**
 * Flags shared between screens: userInfoChanged is set by the login, bind and avatar screens,
 * noteDetailClosed by the note detail screen; the tile and message counts are the badges the
 * personal centre shows, lastTaskId the task last opened.
 */
public class AppFlags {

	public static boolean userInfoChanged;

	public static boolean noteDetailClosed;

	public static int firstTileCount;

	public static int secondTileCount;

	public static int unreadMessageCount;

	public static int lastTaskId;
}
