/*
 * Runs on the delete dialog's Yes button and calls removeImage on the activity held by its owning
 * DeleteImageClickListener.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{	
	final DeleteImageClickListener owner;
	DeleteConfirmListener(DeleteImageClickListener o)
	{
		owner = o;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.removeImage();
		
	}
}
