/*
 * Builds a Toast through Toast.makeText without showing it; callers must call show() and pass a
 * Toast length constant.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static Toast makeToast(Context context, String text, int length) {
		return Toast.makeText(context, text, length);
	}
}
