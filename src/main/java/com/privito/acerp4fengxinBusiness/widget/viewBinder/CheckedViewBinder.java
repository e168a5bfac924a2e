package com.privito.acerp4fengxinBusiness.widget.viewBinder;

import android.os.Handler;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class CheckedViewBinder extends MyControlViewBinder{
	private int controlId;
	
	public CheckedViewBinder(int controlId ){
		this(false,controlId);
	}
	
	public CheckedViewBinder(boolean multi , int controlId){
		super(multi);
		this.controlId = controlId;
	}
	
	public CheckedViewBinder(boolean multi , int controlId,Handler refreshHandler){
		super(multi,refreshHandler);
		this.controlId = controlId;
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {
		boolean bound = false;
		if ( view.getId() == controlId ){
			if ( isMulti() ){
				view.setVisibility(View.VISIBLE);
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
					if ( data instanceof Integer ){
						setViewImage((ImageView) view, (Integer) data);
					}else{
						setViewImage((ImageView) view, textRepresentation);
					}
				}else{
					throw new IllegalStateException(view.getClass().getName() + " is not a "+
													" view that can be bounds by this SimpleAdapter");
				}
			}else{
				view.setVisibility(View.GONE);
			}
			bound = true;
		}
		return bound;
	}


}
