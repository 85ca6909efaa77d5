package com.app.state;

/**
 * Screen size and density as the first screens store them (Aty_action, AtyBeginning, ...), and the
 * size units derived from them. getHeightUnitN is a text size in sp: the screen height divided by N,
 * divided by the density (a 1920 px high screen at density 3 gives 1920 / 45 / 3 = 14 for N = 45).
 * The F and B forms keep the fraction; the others are whole numbers, as padding needs them.
 */
public class ScreenMetrics {

	public static float screenWidth;

	public static float screenHeight;

	public static float density = 1;

	private static float heightSp(float n) {
		return screenHeight / n / density;
	}

	public static int getHeightUnit15() {
		// a row height in pixels
		return (int) (screenHeight / 15);
	}

	public static int getHeightUnit20() {
		return (int) heightSp(20);
	}

	public static int getHeightUnit35() {
		return (int) heightSp(35);
	}

	public static float getHeightUnit35B() {
		return heightSp(35);
	}

	public static int getHeightUnit38() {
		return (int) heightSp(38);
	}

	public static int getHeightUnit40() {
		return (int) heightSp(40);
	}

	public static float getHeightUnit40F() {
		return heightSp(40);
	}

	public static int getHeightUnit45() {
		return (int) heightSp(45);
	}

	public static int getHeightUnit50() {
		return (int) heightSp(50);
	}

	public static int getHeightUnit50Raw() {
		// pixels, not divided by the density
		return (int) (screenHeight / 50);
	}

	public static int getHeightUnit55() {
		return (int) heightSp(55);
	}

	public static float getHeightUnit55B() {
		return heightSp(55);
	}

	public static int getHeightUnit65() {
		return (int) heightSp(65);
	}

	public static int getWidthUnit10() {
		// pixels: a tenth of the screen width
		return (int) (screenWidth / 10);
	}

	public static int getWidthUnit35() {
		return (int) (screenWidth / 35 / density);
	}

	public static int getHeightStep() {
		// the star size of a rating bar, in pixels
		return (int) (screenHeight / 50);
	}

	public static float getDoubleDensity() {
		return density * 2;
	}

	public static float getDensity() {
		return density;
	}

	public static float getWidth() {
		return screenWidth;
	}

	/** Width relative to the 800 px wide layout that the dialogs are measured in. */
	public static float getWidthRatio() {
		return screenWidth / 800f;
	}
}
