package com.app.state;

/**
 * Flags shared between screens: enabled and active are set by the login, bind and note screens;
 * levelA to levelC are the counts the personal centre rows show, levelD the task last opened.
 */
public class AppFlags {

	public static boolean enabled;

	public static boolean active;

	public static int levelA;

	public static int levelB;

	public static int levelC;

	public static int levelD;
}
