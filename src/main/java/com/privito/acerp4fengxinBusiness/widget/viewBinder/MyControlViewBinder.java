/*
 * Base for SimpleAdapter view binders that switch between a normal and a multi mode. Subclasses
 * read isMulti while binding. Switching the mode through enableMulti, disabledMulti or toggle
 * posts empty message 0 to the refresh handler, and only when the flag actually changes.
 */
package com.privito.acerp4fengxinBusiness.widget.viewBinder;

import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

public abstract class MyControlViewBinder implements SimpleAdapter.ViewBinder{
	protected MyControlViewBinder(){ }
	
	
	protected MyControlViewBinder(boolean multi){
		this.multi = multi;
	}
	
	protected MyControlViewBinder(boolean multi,Handler refreshHandler ){
		this.multi = multi;
		this.refreshHandler = refreshHandler;
	}
	
	/**
	 * A handler given to a constructor is kept; this only fills in a missing one.
	 */
	public void initDefaultHandler( Handler refreshHandler ){
		if ( this.refreshHandler == null ){
			this.refreshHandler = refreshHandler;
		}
	}
	
	protected void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}
	
	/**
	 * A numeric string such as "12" is used as a resource id; any other string is parsed as a URI.
	 */
	protected void setViewImage(ImageView v, String value) {
		try {
			v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			v.setImageURI(Uri.parse(value));
		}
	}
	
	protected void setViewText(TextView v, String text) {
		v.setText(text);
	}
	
	/**
	 * The flag has already changed when this throws, so a mode switch needs a handler from a
	 * constructor or from initDefaultHandler.
	 */
	private void sendEmptyMessage(){
		if ( refreshHandler == null ){
			throw new RuntimeException("Null For RefreshHandler") ;
		}
		refreshHandler.sendEmptyMessage(0);
	}
	
	private Handler refreshHandler;
	
	
	public void enableMulti(){
		if ( !multi ){
			multi = true;
			sendEmptyMessage();
		}
	}
	
	public void disabledMulti(){
		if ( multi ){
			multi = false;
			sendEmptyMessage();
		}
	}
	
	public void toggle(){
		if ( multi ){
			disabledMulti();
		}else{
			enableMulti();
		}
	}
	
	public boolean isMulti() {
		return multi;
	}

	private boolean multi = false;
}
