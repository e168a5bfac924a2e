package com.privito.acerp4fengxinBusiness.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.IndexActivity;
import com.privito.acerp4fengxinBusiness.activity.login.adapter.PhotoLogoAdapter;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyResultCallback;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.acerp4fengxinBusiness.util.LoginUtil;
import com.privito.acerp4fengxinBusiness.util.SampleSizeUtil;
import com.privito.acerp4fengxinBusiness.util.StaticUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

/**
 * Splash screen that also shows a three-page guide on first run or after an upgrade, checks for a
 * newer version, and then goes to login or the index page.
 */
public class LogoActivity extends Activity {

	private Collection<Integer> photos = new ArrayList<Integer>();
	
	private FrameLayout logoLayout;
	private ViewPager photoView;
	private Button toLoginButton;
	private TextView nextView;
	private int showIndex = 0;
	private boolean firstRun = false;
	private ImageView view1,view2,view3;
	private static final String NEW_VERSION = "version";
	private static final String NEW_VERSION_DESC = "versionDesc";
	private static final String NEW_VERSION_DATE = "versionDate";

	//Handler,处理检测版本
	private Handler checkVersionHandler = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
			showDownloadVersionDialog(msg.getData());
		}
    };
	//如果不存在版本更新, 在指定时间后, 转向登录页
	private Handler toLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The two-second pause runs inside the handler, so navigation happens two seconds
			// after the message is delivered.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			toLoginActivity();
		}
	};
	private void toLoginActivity() {
		// A first run always goes to manual login, even when auto-login would be possible.
		if (firstRun) {
			//第一次进入程序, 跳转指定的登录
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		} else if (LoginUtil.canAutoLogin()) {
			//已经登录过, 进行自动登录
			LoginUtil.imConnect(this,new Handler(){
				@Override
				public void handleMessage(
						Message msg) {
					startActivity(new Intent(getApplicationContext(), IndexActivity.class));
					finish();
				}
			});
		} else {
			//其它情况, 跳转到登录页面
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		}
	}
	//引导页图片
	private void setPhotoSource(){
		photos.add(R.drawable.logo_1);
		photos.add(R.drawable.logo_2);
		photos.add(R.drawable.logo_3);
	}
	/**
	 * Marks the current page with a rectangle and the others with a round dot. This assumes
	 * exactly three pages, matching setPhotoSource. The login button depends on showIndex rather
	 * than pos, and every caller passes showIndex.
	 */
	private void showNowPiontView(int pos) {
		if(pos == 0){
			view1.setImageResource(R.drawable.logo_view_rectangle);
		} else {
			view1.setImageResource(R.drawable.logo_view_round);
		}
		if(pos == 1){
			view2.setImageResource(R.drawable.logo_view_rectangle);
		}else{
			view2.setImageResource(R.drawable.logo_view_round);
		}
		if(pos == 2){
			view3.setImageResource(R.drawable.logo_view_rectangle);
		}else{
			view3.setImageResource(R.drawable.logo_view_round);
		}
		if(showIndex == 2){
		    toLoginButton.setVisibility(View.VISIBLE);
		}else{
			toLoginButton.setVisibility(View.GONE);
		}
	}
	private void bindAndListener(){
		logoLayout = (FrameLayout) this.findViewById(R.id.logo_panel);
		photoView = (ViewPager) this.findViewById(R.id.mainViewPager);
		toLoginButton = (Button) this.findViewById(R.id.logonButton);
		view1 =  (ImageView) this.findViewById(R.id.logo_view_1);
		view2 =  (ImageView) this.findViewById(R.id.logo_view_2);
		view3 =  (ImageView) this.findViewById(R.id.logo_view_3);
		// With showIndex at 0, this hides the login button until the last page. The test branch
		// below may show it again.
		showNowPiontView(showIndex);
		toLoginButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//判断是否是快速点击
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					toLoginActivity();
				}
			}
		});
		// nextView must be bound before firstLogo, which sets its listener or hides it.
		nextView = (TextView) this.findViewById(R.id.next);
		boolean user_first_logo = false;
		SettingInfo.getInstance();
		if("http://203.0.113.10:8080/acerp".equals("http://203.0.113.20:8060/acerp_fx")){
			//测试版本
			toLoginButton.setVisibility(View.VISIBLE);
			user_first_logo = true;
		}else if(firstRun){
			//其他版本, 升级后第一次进入
			user_first_logo = true;
		}
		firstLogo(user_first_logo);
		//计算手机屏幕参数
		SampleSizeUtil.calWindowPixels(this);
		//检测网络, 断网退出并提示
		if (ToolUtil.isNetworkConnected(this) ) {
			//是否第一次进入
			final boolean isFirstLogo = user_first_logo;
			//请求新版本
			ClientInstance.getInstance().checkVersion("acerp4fengxin-Android-business", 
					StaticUtil.version(getApplicationContext()),new MyResultCallback(){
				/**
				 * 错误处理
				 */
				@Override
				public void onFault(RequestInfo information,
						RuntimeException ex) {
					MyLogUtil.e("FaultError", "Request Fault Error", ex);
					// While the guide is showing, the user leaves through the login button, so no
					// automatic jump happens here.
					if(!isFirstLogo){//如果不是第一次进入程序
						toLoginHandler.sendEmptyMessage(0);//转向登录页
					}
				}
				/**
				 * 成功完成, 判断是否有新版本, 并显示到界面上
				 */
				@Override
				protected void onSuccessComplete(RequestInfo information,
						TransportResult result, Object resultObject) {
					JsonObject jo = (JsonObject) resultObject;
					if (jo.getBoolean("hasNewVersion")) {
						JsonObject newVersion = jo.getJsonObject("newVersion");
						
						// The dialog is built on checkVersionHandler's thread rather than in the
						// callback.
						Message message = Message.obtain(checkVersionHandler);
						Bundle bundle = new Bundle(3);
						bundle.putString(NEW_VERSION, newVersion.getString("version"));	
						bundle.putString(NEW_VERSION_DESC, newVersion.getString("versionDesc"));	
						bundle.putString(NEW_VERSION_DATE, newVersion.getString("versionDate"));	
						message.setData(bundle);
						checkVersionHandler.sendMessage(message);
					} else {
						//不存在最新版, 转指定页面
						if(!isFirstLogo){//如果不是第一次登陆
							toLoginHandler.sendEmptyMessage(0);
						}
						
					}
				}});
		} else {
			closeApplication(getString(R.string.application_message_network_not_work));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags default to true, so a fresh install counts as a first run. NEW_VERSION is set
		// back to true after an update is downloaded, so the guide shows again on the next launch.
		// firstLogo clears both flags.
		firstRun = SettingInfo.getInstance().getBoolean("APP_RUN_FIRST", true) 
				|| SettingInfo.getInstance().getBoolean("NEW_VERSION", true);
		//去掉程序标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.logo);
		// Must run before bindAndListener, because the guide adapter is built from photos.
		setPhotoSource();
		View image = this.findViewById(R.id.logo);
		Animation operatingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.logo_anim);
		image.startAnimation(operatingAnim);//logo动画效果
		bindAndListener();//绑定点击事件
	}
	//第一次进入显示示例图片
	private void firstLogo(Boolean user_first){
		// Clears both first-run flags as soon as the guide is shown, so it appears only once per
		// install or upgrade.
		if(user_first){ //第一次登陆或测试进入
			SettingInfo.getInstance().putBoolean(this, "APP_RUN_FIRST", false);
			SettingInfo.getInstance().putBoolean(this, "NEW_VERSION", false);
			logoLayout.setVisibility(View.VISIBLE);
			photoView.setAdapter(new PhotoLogoAdapter(this,photos));
			photoView.setCurrentItem(showIndex);
			nextView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Advances one page. On the last page nextView is already hidden.
					photoView.setCurrentItem(showIndex + 1);
				}});
			photoView.setOnPageChangeListener(new OnPageChangeListener(){
				@Override
				public void onPageScrolled(int arg0, float arg1,int arg2) {}
				@Override
				public void onPageScrollStateChanged(int arg0) {}
				@Override
				public void onPageSelected(int pos) {
					showIndex = pos;
					// Reaching the last page shows the login button for good; paging back does not
					// restore nextView.
					if(pos == photos.size() - 1){
						toLoginButton.setVisibility(View.VISIBLE);
						nextView.setVisibility(View.GONE);
					}
					showNowPiontView(showIndex);
				}
			});
		}else{
			logoLayout.setVisibility(View.GONE);
			nextView.setVisibility(View.GONE);
			toLoginButton.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示版本信息, 询问是否下载更新
	 * @param bundle 版本信息
	 */
	private void showDownloadVersionDialog(Bundle bundle) {
		final String newVersion = bundle.getString(NEW_VERSION);
		String newVersionDesc = bundle.getString(NEW_VERSION_DESC);
		String newVersionDate = bundle.getString(NEW_VERSION_DATE);
		
		StringBuffer versionMessage = new StringBuffer();
		versionMessage.append(newVersionDesc);
		versionMessage.append('\r').append('\n');
		versionMessage.append('\r').append('\n');
		versionMessage.append(getResources().getString(R.string.new_version_date)).append('\r').append('\n');
		versionMessage.append(newVersionDate);

		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.new_version_title_has_enabled_version, newVersion))
				.setMessage(versionMessage.toString())
				.setNegativeButton(getResources().getString(R.string.new_version_button_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Declining the update continues to login after the same
								// two-second pause.
								toLoginHandler.sendEmptyMessage(0);
							}
						})
				.setPositiveButton(getResources().getString(R.string.new_version_button_sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								downloadNewVersion(newVersion);
							}
						})
				.create();
		dialog.show();
	}
	/**
	 * 下载新版本
	 * @param newVersion 版本
	 */
	protected void downloadNewVersion(String newVersion) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The file name has the form dbApp4Standard-Android-<version>-<14-digit timestamp>.apk.
		// The second-resolution timestamp keeps repeated downloads from overwriting each other.
		final String newVersionFileName = "dbApp4Standard-Android-" + newVersion + "-" + sdf.format(new Date()) + ".apk";
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle(getResources().getString(R.string.new_version_downloading));
		pd.setMax(100);
		pd.setProgress(0);
		pd.setIndeterminate(false);
		pd.setCancelable(true);
		pd.show();
		//下载ACERP
		ClientInstance.getInstance().downloadSoftware("acerp4fengxin-Android-business",newVersion,new MyResultCallback(){
			/**
			 * 错误处理
			 */
			@Override
			public void onFault(RequestInfo information,
					RuntimeException ex) {
				super.onFault(information, ex);
				pd.dismiss();
				toLoginHandler.sendEmptyMessage(0);
			}
			/**
			 * InputStream结果集
			 */
			@Override
			protected void onInputStreamComplete(RequestInfo information,
					TransportResult result, InputStream ins) {
				
				FileOutputStream fos = null;
				int count = 0;
				// Replaces the earlier max of 100, so progress is measured in bytes and matches
				// the cumulative count passed to setProgress.
				pd.setMax((int) result.getContentLength());
				try {
					File file = new File(Environment.getExternalStorageDirectory() + "/" + StaticUtil.PRIVITO_FOLDER + "/versions", newVersionFileName);
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int numread;
					// The loop stops when read returns 0 or -1.
					while( ( numread = ins.read(buf) ) > 0 ) {
						count += numread;
						int i = (int) ( ( (float) count / result.getContentLength() ) * 100 );
						// 更新进度
						pd.setProgress(count);
						fos.write(buf,0,numread);
					}
					fos.flush();
					// The file is deleted and never offered for install unless its signatures
					// match the installed app's. The thrown exception goes to the catch below.
					if (!isSignedLikeThisApp(file)) {
						file.delete();
						throw new IllegalStateException("Downloaded package is not signed with the application certificate");
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
					startActivity(intent);
					// Marks that a new version is being installed, so the next launch treats it as
					// a first run and shows the guide.
					SettingInfo.getInstance().putBoolean(LogoActivity.this, "NEW_VERSION", true);
					closeApplication(null);
				} catch(Exception ex) {
					MyLogUtil.e("downloadVersion", ex.getMessage());
					pd.dismiss();
					toLoginHandler.sendEmptyMessage(0);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception ex) {
							MyLogUtil.e("downloadVersion", ex.getMessage());
						}
					}
					
					if (ins != null) {
						try {
							ins.close();
						} catch (Exception ex) {
							MyLogUtil.e("downloadVersion", ex.getMessage());
						}
					}
				}
			}
		});
	}
	/**
	 * Returns false if the archive cannot be parsed, carries no signatures, or declares a
	 * different package name. Otherwise the full signature arrays must be equal element by
	 * element, in order.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * 关闭当前应用程序
	 * @param message 提示信息, 如果为空, 不进行显示
	 */
	private void closeApplication(String message) {
		// A null, empty or whitespace-only message shows no toast.
		if (message != null && message.trim().length() != 0) {
			ToastRequestErrorInfoService.showErrorMessage(LogoActivity.this, message);
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The delay keeps the activity alive long enough for the toast, and for the
					// install screen launched just before, before finishing.
					Thread.sleep(4000);
				} catch (InterruptedException e) {
				}
				LogoActivity.this.finish();
			}
		};
		thread.start();
	}
}
