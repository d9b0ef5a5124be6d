package com.telmeza.iab;

import android.content.DialogInterface;

/**
 * Stand-in for the qiip IAB plug-in: "no" in the cancel-purchase dialog stays on the purchase
 * page.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
