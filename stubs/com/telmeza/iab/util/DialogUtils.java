package com.telmeza.iab.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the qiip IAB plug-in's yes/no dialog.
 */
public class DialogUtils {
	public static void showDialog(Context oContext, String strTitle, String strMessage,
			DialogInterface.OnClickListener oYes, DialogInterface.OnClickListener oNo) {
		new AlertDialog.Builder(oContext)
				.setTitle(strTitle)
				.setMessage(strMessage)
				.setPositiveButton(android.R.string.yes, oYes)
				.setNegativeButton(android.R.string.no, oNo)
				.show();
	}
}
