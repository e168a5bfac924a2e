/*
 * Keeps one shared first-in-first-out queue of wait dialogs. show opens a new dialog only for an
 * Activity that is not finishing and appends it to the queue, and each hide dismisses the oldest
 * dialog still open.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WaitDialogInstance {
	
	private static WaitDialogInstance waitDialog = new WaitDialogInstance();
	
	private List<MyWaitDialog> dialogs = new ArrayList<MyWaitDialog>();
	
	private WaitDialogInstance(){}
	
	public static WaitDialogInstance getInstance(){
		return waitDialog;
	}
	
	public synchronized void show(Context context){
		if(context instanceof Activity){
			if(!((Activity)context).isFinishing()){
				MyWaitDialog dialog = new MyWaitDialog(context);
				dialog.show();
				dialogs.add(dialog);
			}
		}
	}
	
	public synchronized void hide(){
		// hide does nothing when the queue is empty. The dialog leaves the queue before it is
		// dismissed, so a dismiss that throws still drops it.
		if(dialogs.size() >0){
			MyWaitDialog dialog = dialogs.get(0);
			dialogs.remove(0);
			try{
				dialog.dismiss();
			}catch(IllegalArgumentException e){
				// the owning activity's window is already gone
			}
		}
	}
}
