/*
 * Sets up process-wide services when the app process starts: the IM SDK and its input extensions,
 * storage and log folders, crash handling, client settings and the map SDK, the HTTP client with
 * cookie persistence, the user, parameter and order singletons, and WxApiInstance. onCreate runs
 * these in a fixed order because later steps use what earlier ones prepared: storage is
 * initialized before the log directory is looked up from it, and SettingInfo is initialized in
 * initClientInfo before initRequestInfo's cookie callbacks read from it. getInstance returns the
 * Application only after onCreate has assigned it, and null before that.
 */
package com.privito.acerp4fengxinBusiness;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.util.ExecuteErrorUtil;
import com.privito.acerp4fengxinBusiness.util.MyLocationInstance;
import com.privito.acerp4fengxinBusiness.util.StaticUtil;
import com.privito.acerp4fengxinBusiness.util.WxApiInstance;
import com.privito.acerp4fengxinBusiness.util.log.ConfigureLog4J;
import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;
import com.privito.acerp4fengxinBusiness.util.storage.MyStorageType;
import com.privito.acerp4fengxinBusiness.util.storage.MyStorageUtil;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest2.request.transport.http.HttpCookieRepository;
import com.privito.privitoJson.gsonAnalysis.MyGsonBuilder;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.ipc.RongExceptionHandler;
import io.rong.imlib.model.Conversation;

import java.io.File;

/**
 * 扩展后的Application类
 */
public class MyApplication extends Application {
	/**
	 * 静态Application实例
	 */
	private static MyApplication instance;
	
	/**
	 * 取得Application的实例
	 */
    public static MyApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
		
		// 融云
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
				"io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
			/**
			 * IMKit SDK调用第一步 初始化
			 */
			RongIM.init(this);
			// The IM init runs both in the main app process and in the "io.rong.push" process, but
			// the SDK's uncaught-exception handler is installed only in the main process.
			if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
				Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
			}
			InputProvider.ExtendProvider[] provider = {
				new ImageInputProvider(RongContext.getInstance()),
				new CameraInputProvider(RongContext.getInstance())
			};
			// Private conversations get their input extensions reset to exactly two providers,
			// image picking and camera.
			RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
		}
		// 融云结束
        
        instance = this;
        // 初始化存储系统
        String externalStorageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + StaticUtil.PRIVITO_FOLDER + File.separator;
        // The storage root is a PRIVITO_FOLDER directory under external storage, ending with a
        // separator. It is initialized first so that getDirectoryByDirType can return the logs
        // directory used next.
        MyStorageUtil.init(getApplicationContext(), externalStorageDir);
        String logsDir = MyStorageUtil.getDirectoryByDirType(MyStorageType.TYPE_LOGS);
        // 初始化log系统
        MyLogUtil.init(logsDir);
		//初始化错误捕获机制
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
        // 配置日志系统
        ConfigureLog4J.configure(getApplicationContext());
        System.out.println("*************************************************************application onCreate******************************");
		// initClientInfo has to run before initRequestInfo, because the cookie callbacks
		// registered there call SettingInfo.getInstance, which initClientInfo sets up.
		initClientInfo();
		initRequestInfo();
		initLogonInfo();	
		// 创建微信实列
		WxApiInstance.initInstace(getApplicationContext());
    }
    
	/**
	 * 取得当前Application的名字
	 */
	public static String getCurProcessName(Context context) {
        // Finds this process's name by matching its pid against the running app processes; it
        // returns null if no entry matches.
        int pid = android.os.Process.myPid();
        
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
           if (appProcess.pid == pid) {
               return appProcess.processName;
           }
        }
        return null;
    }

	/**
	 * 初始化登录相关的数据
	 */
	private void initLogonInfo() {
		// Each singleton here is given the application context, so none of them holds a reference
		// to an Activity.
		MyLocationInstance.initInstance(getApplicationContext());
		LogonUserInfo.initInstance(getApplicationContext()); // 初始化用户相关信息
		StaticItemsInfo.initInstance(getApplicationContext()); // 初始化子参数
		OrderCarInstance.initInstance(getApplicationContext()); // 初始化订单对象
	}
    
	/**
	 * 初始化请求相关的配置信息
	 */
	private void initRequestInfo() {
		// The client gets two server URLs, each passed through SettingInfo.serverUrl, plus a
		// cookie repository that keeps both cookie strings in SettingInfo under fixed keys.
		// groupKey is ignored, so every group shares one pair of cookies, and "" is returned when
		// nothing has been saved yet.
		ClientInstance.initInstance(SettingInfo.serverUrl("http://203.0.113.10:8080/acerp"), SettingInfo.serverUrl("http://203.0.113.10:8083/acerp_fxsso"), new HttpCookieRepository() {
			@Override
			public String getMemoryCookies(String groupKey) {
				return SettingInfo.getInstance().getString("cookies_memory", "");
			}
				
			@Override
			public String getRepositoryCookies(String groupKey) {
				return SettingInfo.getInstance().getString("cookies_repository", "");
			}
				
			@Override
			public void saveCookies(String groupKey, String repositoryCookies,
					String memoryCookies) {
				SettingInfo.getInstance().putString(getApplicationContext(), "cookies_repository", repositoryCookies);
				SettingInfo.getInstance().putString(getApplicationContext(), "cookies_memory", memoryCookies);
			}
		});
		// 注册错误信息处理的具体对象
		ExecuteErrorUtil.registerErrorExecute(getApplicationContext());
		// 注册URL分组
		ClientInstance.getInstance().addHttpUrlGroup("httpGroup", null, 0, new String[]{"http:/"}, null);
		// 要注册对应的数据解析类,以便于客户端能对服务器返回的json串能够进行解析
		ClientInstance.getInstance().registerJsonBuilder(MyGsonBuilder.class);
	}
    
	/**
	 * 初始化客户端相关的信息(即与客户端相关的一些配置)
	 */
	private void initClientInfo() {
        // Sets the standard org.xml.sax.driver property, which SAX's XMLReaderFactory reads to
        // pick its reader class; here it names the XmlPull-based driver.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
		SettingInfo.initInstance(getApplicationContext()); // 初始化客户端相关的配置信息
		// 初始化百度地图
		SDKInitializer.initialize(getApplicationContext());
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行,一般不会被调用
		super.onTerminate();
		System.out.println("*************************************************************application onTerminate******************************");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("*************************************************************application onConfigurationChanged******************************");
		// 当配置信息发生修改时调用(如横屏,竖屏等切换的时候)
	}
	
	@Override
	public void onLowMemory() {
		// 当系统内存比较低的时候调用该函数,可以回收一些内存信息
		super.onLowMemory();
		System.out.println("*************************************************************application onLowMemory******************************");
	}
}
