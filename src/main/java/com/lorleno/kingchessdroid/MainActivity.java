package com.lorleno.kingchessdroid;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game screen that the menu hands the chosen level to. It shows the level's description in
 * the info popup, which closes itself.
 */
public class MainActivity extends Activity {
	public static String infoText;
	public static boolean infoShowing;
	public static float screenDensity;
	public static int screenWidth, screenHeight;

	// selectedLevel 0 to 6 in the menu; two-player (10) has its own description
	private static final int[] LEVEL_PLANS = { R.string.menu_level_plan_0, R.string.menu_level_plan_1,
			R.string.menu_level_plan_2, R.string.menu_level_plan_3, R.string.menu_level_plan_4,
			R.string.menu_level_plan_5, R.string.menu_level_plan_6 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenDensity = getResources().getDisplayMetrics().density;
		screenWidth = LayoutSizer.getScreenWidth(this);
		screenHeight = LayoutSizer.getScreenHeight(this);
		int level = getIntent().getIntExtra("level", 0);
		if (level == 10) {
			infoText = getString(R.string.menu_level_plan_10);
		} else {
			infoText = getString(LEVEL_PLANS[level]);
		}
		InfoDialogHelper.showInfoWithTimeout(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		InfoDialogHelper.dismissDialog();
	}
}
