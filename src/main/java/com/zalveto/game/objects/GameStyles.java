/*
 * Shared string keys: font style names, and six-digit hex colour codes for captions, the green
 * background and the attack colours.
 */
package com.zalveto.game.objects;

public class GameStyles {
	
	public static final String FNT_INFO_CAPTION = "info-caption";
	public static final String FNT_INFO_TEXT = "info-text";
	public static final String FNT_SCREEN_CAPTION = "screen-caption";
	public static final String FNT_DEFAULT = "default";
	public static final String CLR_CAPTION_YELLOW = "FFC71B";
	public static final String CLR_CAPTION_BLUE = "96C8DC";
	public static final String CLR_BG_GREEN = "37B44B";
	public static final String CLR_ATTACK_RED = "F58D14";
	public static final String CLR_ATTACK_WHITE = "01671F";
}
