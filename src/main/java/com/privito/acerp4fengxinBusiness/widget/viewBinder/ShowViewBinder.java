/*
 * Binds list rows whose views toggle with the multi mode. Ids in hideIds are shown in normal mode
 * and made invisible in multi mode. Ids in showIds are gone in normal mode and visible in multi
 * mode, and they are always filled with data. Any other id returns false, so SimpleAdapter binds
 * that view itself. The constructors without a handler pass null, so initDefaultHandler must run
 * before the mode changes.
 */
package com.privito.acerp4fengxinBusiness.widget.viewBinder;

import android.os.Handler;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowViewBinder extends MyControlViewBinder{
	
	public ShowViewBinder(int[] showIds , int[] hideIds ){
		this(false,showIds,hideIds,null);
	}
	
	public ShowViewBinder(int[] showIds , int[] hideIds,Handler defaultHandler ){
		this(false,showIds,hideIds,defaultHandler);
	}
	
	public ShowViewBinder(boolean  multi , int[] showIds , int[] hideIds,Handler defaultHandler ){
		super(multi,defaultHandler);
		this.showIds = showIds;
		this.hideIds = hideIds;
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {
		boolean bound = false;
		
		// Hide ids are checked first, so an id in both arrays is only toggled and never filled
		// with data.
		if ( ought2Hide(view.getId()) ){
			int visibility = View.VISIBLE;
			if ( isMulti() ){
				// INVISIBLE keeps the view's space in the row, so the layout does not shift when
				// multi mode starts.
				visibility = View.INVISIBLE;
			}
			view.setVisibility( visibility );
			bound = true;
		}else if ( ought2Show(view.getId()) ){
			// GONE drops the view from the layout in normal mode; it appears only in multi mode.
			int visibility = View.GONE;
			if ( isMulti() ){
				visibility = View.VISIBLE;
			}
			
			view.setVisibility( visibility );
			// Checkable views take Boolean data; other Checkable TextViews fall back to text, and
			// anything else throws.
			if ( view instanceof Checkable ){
				if ( data instanceof Boolean ){
					((Checkable) view).setChecked((Boolean) data);
				}else if ( view instanceof TextView ){
					// Note: keep the instanceof TextView check at the bottom of these
					// ifs since a lot of views are TextViews (e.g. CheckBoxes).
					setViewText((TextView) view, textRepresentation);
				}else{
					throw new IllegalStateException(view.getClass().getName() +
							" should be bound to a Boolean, not a " +
							((data == null) ? "<unknown type>" : data.getClass()));
				}
			}else if ( view instanceof TextView ){
				// Note: keep the instanceof TextView check at the bottom of these
				// ifs since a lot of views are TextViews (e.g. CheckBoxes).
				setViewText((TextView) view, textRepresentation);
			}else if ( view instanceof ImageView ){
				// Integer data is used directly as a resource id; any other data goes through the
				// string form.
				if ( data instanceof Integer ){
					setViewImage((ImageView) view, (Integer) data);
				}else{
					setViewImage((ImageView) view, textRepresentation);
				}
			}else{
				throw new IllegalStateException(view.getClass().getName() + " is not a "+
												" view that can be bounds by this SimpleAdapter");
			}
			bound = true;
		}
		
		return bound;
	}
	
	private boolean ought2Hide( int id ){
		return exsitInArray(id,hideIds);
	}
	
	private boolean ought2Show( int id ){
		return exsitInArray(id,showIds);
	}
	
	
	/**
	 * Linear scan stopping at the first match; a null array throws NullPointerException.
	 */
	private boolean  exsitInArray(int id , int[] ids){
		boolean exsit = false;
		for ( int i = 0 ; i < ids.length ; i++ ){
			if ( ids[i] == id ){
				exsit = true;
				break;
			}
		}
		return exsit;
	}
	
	private int[] showIds;
	private int[] hideIds;

}
