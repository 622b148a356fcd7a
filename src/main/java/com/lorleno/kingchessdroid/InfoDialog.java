package com.lorleno.kingchessdroid;

import android.app.Dialog;
import android.content.Context;

/**
 * The info popup that InfoDialogHelper fills and shows.
 */
public class InfoDialog extends Dialog {

	public InfoDialog(Context context, int theme) {
		super(context, theme);
	}
}
