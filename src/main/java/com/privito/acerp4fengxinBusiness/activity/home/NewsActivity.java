/*
 * Shows an article in a WebView, using the link, title and description passed in the intent
 * extras, with a progress bar that follows loading. A header button toggles a share popup that is
 * built on first use and then reused. Its two entries pass the WebView's current URL, title and
 * description to WxApiInstance.shareWebPage2Wx, with 0 or 1 as the first argument.
 */
package com.privito.acerp4fengxinBusiness.activity.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.util.WxApiInstance;

public class NewsActivity extends MyActivity {
	private TextView titleView;
	private WebView webView;
	private ProgressBar progressBar;
	private ImageView rightView;
	private PopupWindow popupWindow;
	private String link;
	private String title;
	private String description;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		bindComponent();
		bindInfoAndListener();
	}

	private void bindInfoAndListener() {
		titleView.setText("精品文章");
		rightView.setVisibility(View.VISIBLE);
		rightView.setImageResource(R.drawable.ic_drawer);
		rightView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The first tap builds the popup and shows it; later taps toggle the same instance
				// between shown and dismissed.
				if(popupWindow!=null){
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}else{
						popupWindow.showAsDropDown(v, 0, 0);	
					}
				}
				else {
					initmPopupWindowView();
					popupWindow.showAsDropDown(v, 0, 0);
				}
			}
		});
		// The extras must be read before loadUrl; without them, link stays null.
		receiveValue();
		webView.loadUrl(link);
		// Returning true after loading the URL in the same view keeps link navigation inside this
		// WebView instead of handing it to another app.
		webView.setWebViewClient(new WebViewClient(){  
			 @Override  
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			    view.loadUrl(url);   
			    return true;  
			    }  
		 });  
		WebSettings webSettings = webView.getSettings();  
	    //启用JS功能
	    webSettings.setJavaScriptEnabled(true); 
	    //启用DOM存储
	    webView.getSettings().setDomStorageEnabled(true);
	    webView.setWebChromeClient(new WebChromeClient(){  
	        @Override  
	        public void onProgressChanged(WebView view, int newProgress) {  
	            // The bar hides at 100. Any lower value makes it visible again and updates it, so
	            // a new page load after completion shows progress again.
	            if(newProgress==100){  
	            	progressBar.setVisibility(View.GONE);  
	            }else{  
	            	if (progressBar.getVisibility() == View.GONE) {  
	            		progressBar.setVisibility(View.VISIBLE);  
	            	}
	            	progressBar.setProgress(newProgress);  
	            }  
	            super.onProgressChanged(view, newProgress);  
	        }  
	        
	    });
	}

	protected void initmPopupWindowView() {
		// // 获取自定义布局的视图
		View customView = getLayoutInflater().inflate(R.layout.artical_share_choose_popupwindow, null, false);
		TextView shareFriendsView = (TextView) customView.findViewById(R.id.shareFriends);
		TextView shareFriendCircleView = (TextView) customView.findViewById(R.id.shareFriendCircle);
		// // 创建PopupWindow实例
		popupWindow = new PopupWindow(customView, 480, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 取消PopupWindow弹出后，点击屏幕无反应
		// // 设置PopupWindow弹出窗体可点击
		popupWindow.setOutsideTouchable(true);
		shareFriendsView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// webView.getUrl() is the page currently shown, which can differ from the original
				// link after navigation; a null title becomes an empty string, but description is
				// passed as is.
				WxApiInstance.getInstance().shareWebPage2Wx(0, webView.getUrl(),title!=null ? title:"", description);
				popupWindow.dismiss();
			}
		});
		shareFriendCircleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same call as the other entry except for the first argument, 1 instead of 0.
				WxApiInstance.getInstance().shareWebPage2Wx(1, webView.getUrl(),title!=null ? title:"", description);
				popupWindow.dismiss();
			}
		});
	}

	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, link, title and description all stay null.
		if(bundle!=null){
			link = bundle.getString("link");
			title = bundle.getString("title");
			description = bundle.getString("description");
		}
	}
	private void bindComponent() {
		// Must run before bindInfoAndListener, which uses every view found here.
		titleView = (TextView)findViewById(R.id.headerbar_title);
		webView = (WebView)findViewById(R.id.webView);
		progressBar = (ProgressBar)findViewById(R.id.webViewProgress);
		rightView = (ImageView)findViewById(R.id.headerbar_add_right);
	}
}
