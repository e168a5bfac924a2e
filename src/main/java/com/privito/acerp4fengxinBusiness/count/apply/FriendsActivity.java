/*
 * Screen that loads the conversation_list layout, sets the header title text and the left header
 * button's label, and attaches a click listener to that button.
 */
package com.privito.acerp4fengxinBusiness.count.apply;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;

public class FriendsActivity extends FragmentActivity {
	private TextView mUnreadNumView;
	private TextView mCustomerNoRead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain headerbar_title and headerbar_title_left, or the lookups below
		// return null and the calls on them throw.
		this.setContentView(R.layout.conversation_list);
		((TextView) findViewById(R.id.headerbar_title)).setText("好友列表");
		((Button) findViewById(R.id.headerbar_title_left)).setText("清空列表");
		((Button) findViewById(R.id.headerbar_title_left))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});
	}

	public void show() {

	}
}
