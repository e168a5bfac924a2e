/*
 * Shows the logged-in user's code and name, with tiles that open the order, delivery, return,
 * reconciliation, achievement, member and password screens, plus an exit that logs out. The labels
 * are refreshed in onResume and whenever AutoLoginInstance calls notifyChanged. The activity
 * registers for those calls in onCreate and removes itself in onDestroy.
 */
package com.privito.acerp4fengxinBusiness.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberAchievementActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberOrderQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberRepQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberReturnOrderQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.myCenter.MemberSendQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipManagemenActivity;
import com.privito.acerp4fengxinBusiness.callback.AutoLoginInstance;
import com.privito.acerp4fengxinBusiness.callback.MyResultCallback;
import com.privito.acerp4fengxinBusiness.callback.NotifyDataChangedInterface;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

public class PersonalCenterActivity extends Activity implements NotifyDataChangedInterface {
	
	private LinearLayout orderQueryLayout;
	private LinearLayout renturnQueryLayout;
	private LinearLayout sendQueryLayout;
	private LinearLayout ll_changePwd;
	private LinearLayout achievementLayout;
	private LinearLayout reconciliationLayout;
	private LinearLayout exitLayout;
	private LinearLayout myShowFarmerLayout;
	
	private TextView userCodeView;
	private TextView userNameView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to come before setContentView, and the views are bound before
    	// listeners are set on them.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.personal_center);
    	
    	bindComponent();
    	bindInfoAndListener();
    	// Registers for login changes only after the views exist, since notifyChanged writes to
    	// them.
    	AutoLoginInstance.getInstance().registerAfterLogonChanged(this);
    }
    
    private void bindComponent(){
    	userCodeView = (TextView) findViewById(R.id.userCode);
    	userNameView = (TextView) findViewById(R.id.userName);
    	orderQueryLayout = (LinearLayout) findViewById(R.id.query_order);
    	ll_changePwd = (LinearLayout) findViewById(R.id.changepassword_view);
    	achievementLayout = (LinearLayout) findViewById(R.id.achievementLayout);
    	reconciliationLayout = (LinearLayout) findViewById(R.id.reconciliation_statement);
    	exitLayout = (LinearLayout) findViewById(R.id.exitLayout);
    	sendQueryLayout = (LinearLayout) findViewById(R.id.query_deliver);
    	renturnQueryLayout  = (LinearLayout) findViewById(R.id.returnOrderQueryLayout);
    	myShowFarmerLayout = (LinearLayout) findViewById(R.id.myShowFarmer);
    }
    
    
    @Override
	protected void onResume() {
		super.onResume();
		changeUserInfo();
	}
    
    /**
     * Fills both labels from the logged-in user, or empties them when nobody is logged in so a
     * previous user's details are not left showing.
     */
    private void changeUserInfo(){
    	if (LogonUserInfo.getInstance().isLogin()) {
        	userCodeView.setText(LogonUserInfo.getInstance().getUserInfo().getUserCode());
        	userNameView.setText(LogonUserInfo.getInstance().getUserInfo().getUserName());
    	} else {
        	userCodeView.setText("");
        	userNameView.setText("");
    	}
    }
    
	/**
	 * Runs when the login changes; it is skipped once the activity is finishing, so a screen that
	 * is closing is not updated.
	 */
	public void notifyChanged() {
		if (!isFinishing()) {
			changeUserInfo();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate before the base class tears down.
		AutoLoginInstance.getInstance().removeAfterLogonChanged(this);
		super.onDestroy();
	}

	private void bindInfoAndListener()
    {
    	orderQueryLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(PersonalCenterActivity.this,MemberOrderQueryActivity.class));
			}
		});
        ll_changePwd.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the password screen with the application context and without a login
                // check.
                startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
            }
        });
    	achievementLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens achievements only for a logged-in user; otherwise the tap does nothing.
				if (LogonUserInfo.getInstance().isLogin()) {
					Intent intent = new Intent(PersonalCenterActivity.this, MemberAchievementActivity.class);
	                startActivity(intent);
				}
			}
    	});
    	
    	reconciliationLayout.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalCenterActivity.this,MemberRepQueryActivity.class));
			}
		});
    	
    	exitLayout.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) {
				// The confirm action sits on the negative button labelled sure, and the neutral
				// cancel button does nothing but close the dialog.
				new AlertDialog.Builder(PersonalCenterActivity.this)
                .setTitle("退出系统")
                .setMessage("确定退出系统?")
                .setNegativeButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            	// With a login, the server logout runs first and the screen closes
                            	// only in its callback; without one the screen just closes.
                            	if (LogonUserInfo.getInstance().isLogin()) {
                        			RequestUtil.logout(PersonalCenterActivity.this,new MyResultCallback(){
                    					@Override
                    					protected void onSuccessComplete(RequestInfo information,
                    							TransportResult result,Object resultObject) {
                    						// On success the in-memory login, the autLogin setting
                    						// and the stored imToken are all cleared before the
                    						// screen closes.
                    						LogonUserInfo.getInstance().clear();				//清除登陆信息
                                        	SettingInfo.getInstance().putBoolean(PersonalCenterActivity.this, "autLogin", false);
                    						SettingInfo.getInstance().remove(PersonalCenterActivity.this,"imToken");
                    						finish();
                    					}
                    					@Override
                    					public void onFault(RequestInfo information,
                    							RuntimeException ex) {
                    						// On failure only the in-memory login info is cleared;
                    						// the autLogin setting and imToken stay as stored.
                    						LogonUserInfo.getInstance().clear();				//清除登陆信息
                    						finish();
                    					}
                        			});
                            	} else {
                            		// 当前页面并没有进行登录
                            		finish();
                            	}
                            }//end onClick
                            }//end Listener
                            
                )//end setNegativeButton
                .setNeutralButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            	
                            }
                        }).show();//end setNeutralButton
			}
		});
    	sendQueryLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalCenterActivity.this,MemberSendQueryActivity.class));
			}});
    	//退货查询
    	renturnQueryLayout.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalCenterActivity.this,MemberReturnOrderQueryActivity.class));
			}
		});
        //我的会员
        myShowFarmerLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this,VipManagemenActivity.class);
                Bundle bundle=new Bundle();
                // VipManagemenActivity receives showFarmer as true in its extras.
                bundle.putBoolean("showFarmer",true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
