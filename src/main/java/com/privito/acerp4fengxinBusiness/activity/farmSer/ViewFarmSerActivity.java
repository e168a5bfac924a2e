/*
 * Shows the details of one farm service record, fetched from the server by the "tuid" string
 * passed in the launching intent. onCreate sets the layout and sends the request. The success
 * callback stores the parsed FarmSerValueObject in inner state under "vo" and messages
 * successHander, which looks up the views and then fills them, so every view is found only after
 * data has arrived. The status code, handled for 1 to 5, picks the header title and whether the
 * reason and date rows appear. Non-blank photo URLs become grid entries, and tapping one opens
 * PhotoShowActivity with the whole list.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.PhotoShowActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.GridPhotoAdapter;
import com.privito.acerp4fengxinBusiness.widget.gridView.MyGridView;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewFarmSerActivity extends MyActivity {

	private TextView headerbar_title;
	private TextView dateSectionView;// 服务时间段
	private TextView subnameView;// 服务名称
	private TextView itemNotesView;// 描述文字
	private TextView overnotesView;// 完成文字
	private TextView status_TagView;// 原因标题
	private TextView expiredreasonView;// 原因详情
	private TextView over_date_tagView;// 日期标题 
	private TextView over_dateView;// 日期详情
	private RelativeLayout re_b_layout;// 原因
	private RelativeLayout re_date_layout;// 日期
	private MyGridView serviceGridView; // 商品展示
	private TextView memberNameView;// 会员名称
	/**
	 * Replaced in bindInfoAndListener according to status; for a status outside 1 to 5 this
	 * default stays as the title.
	 */
	private String TITIL="服务详情";// 文字标题的title

	/**
	 * Each entry has "sno", its position, and "photoAddr", the prefixed URL; the grid adapter and
	 * the click listener both read this same list, so list positions are grid positions.
	 */
	private List<Map<String, Object>> photosListBus = new ArrayList<Map<String, Object>>(); // 存储平台相册图片

	/**
	 * Runs the binding on the thread that created this Handler, the main thread here, so views are
	 * touched there whatever thread delivers the request callback.
	 */
	Handler successHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Order matters: bindInfoAndListener uses the view fields that bindComponent assigns,
			// and would hit null fields if run first.
			bindComponent();
			bindInfoAndListener();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.farm_ser_view);
		// Views are not looked up here; that waits for the response through successHander.
		getDataInfo();
	}

	private void getDataInfo() {
		Bundle bundle = getIntent().getExtras();
		// With no extras there is no id to request, so the screen closes at once.
		if (bundle != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("tuid", bundle.getString("tuid"));
			RequestUtil.sendRequestInfo(this, "farmSerManager!view.action", params,
					new MyLoginResultCallback(this) {
						@Override
						protected void onSuccessComplete(RequestInfo requestInfo,
								TransportResult transportResult,
								Object resultObject) {
							JsonObject jo = (JsonObject) resultObject;
							// Stored under "vo", the key that getFarmSerValueObject reads back for
							// every field shown.
							putInnerState("vo",jo.toBean(FarmSerValueObject.class));
							// Only the arrival of a message matters; its what-value is never read.
							successHander.sendEmptyMessage(0);
						}
					});
		} else {
			finish();
		}
	}

	private FarmSerValueObject getFarmSerValueObject() {
		return getInnerState("vo", new FarmSerValueObject());
	}

	protected void bindComponent() {
		headerbar_title = (TextView) findViewById(R.id.headerbar_title);
		dateSectionView = (TextView) findViewById(R.id.dateSection);
		subnameView = (TextView) findViewById(R.id.subname);
		itemNotesView = (TextView) findViewById(R.id.itemNotes);
		overnotesView = (TextView) findViewById(R.id.overnotes);
		status_TagView = (TextView) findViewById(R.id.status_Tag);
		expiredreasonView = (TextView) findViewById(R.id.expiredreason);
		over_date_tagView = (TextView) findViewById(R.id.over_date_tag);
		over_dateView = (TextView) findViewById(R.id.over_date);

		re_b_layout = (RelativeLayout) findViewById(R.id.re_b_layout);

		re_date_layout = (RelativeLayout) findViewById(R.id.re_date_layout);

		serviceGridView = (MyGridView) findViewById(R.id.serviceGrid);
		serviceGridView.setSelector(R.drawable.gridview_item_selector);
		
		memberNameView = (TextView) findViewById(R.id.memberName);
	}

	/**
	 * Status 4 labels the row as an expiry reason and looks the code up in the expiry dictionary;
	 * any other status, 3 from bindInfoAndListener, uses the transfer dictionary and label.
	 */
	public void setExpiredreasonView(int status, String reson) {
		re_b_layout.setVisibility(View.VISIBLE);
		if (status==4) {
			status_TagView.setText("过期原因");
			expiredreasonView.setText(StaticItemsInfo.getInstance().getItemValue(
							"jb_farmser_expiredreason_expired", reson));
		} else {
			status_TagView.setText("转移原因");
			expiredreasonView.setText(StaticItemsInfo.getInstance().getItemValue(
					"jb_farmser_expiredreason_trans", reson));
		}
	}

	@SuppressWarnings("deprecation")
	private void setDateRe(int status) {
		re_date_layout.setVisibility(View.VISIBLE);
		if (status==2) {
			over_date_tagView.setText("完成时间");
			over_dateView.setText(changDate2String(getFarmSerValueObject().getOverDate()));
		} 
		if (status==3) {
			over_date_tagView.setText("转移时间");
			over_dateView.setText(changDate2String(getFarmSerValueObject().getOverDate()));
		}
		if (status==5) {
			over_date_tagView.setText("终止时间");
			over_dateView.setText(changDate2String(getFarmSerValueObject().getOverDate()));
		}
	}
	/**
	 * Checks photoUrl1 to photoUrl9 in order, skipping null or blank ones, and numbers the kept
	 * ones from 0 up. Example: with only url2 and url5 set, url2 gets sno 0 and url5 gets sno 1,
	 * so sno matches the grid position.
	 */
	private void bindImageBusList() {
		int i = 0;
		if (getFarmSerValueObject().getPhotoUrl1() != null && getFarmSerValueObject().getPhotoUrl1().toString().trim().length() != 0) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("sno", i);
			maps.put("photoAddr", "remoteImage://"+ getFarmSerValueObject().getPhotoUrl1());
			// i counts the entries added in this call, so on a list that starts empty this insert
			// is an append.
			photosListBus.add(i, maps);
			i = i + 1;
		}
		if (getFarmSerValueObject().getPhotoUrl2() != null && getFarmSerValueObject().getPhotoUrl2().toString().trim().length() != 0) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("sno", i);
			maps.put("photoAddr", "remoteImage://"+ getFarmSerValueObject().getPhotoUrl2());
			photosListBus.add(i, maps);
			i = i + 1;
		}
		if (getFarmSerValueObject().getPhotoUrl3() != null && getFarmSerValueObject().getPhotoUrl3().toString().trim().length() != 0) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("sno", i);
			maps.put("photoAddr", "remoteImage://"+ getFarmSerValueObject().getPhotoUrl3());
			photosListBus.add(i, maps);
			i = i + 1;
		}
		if (getFarmSerValueObject().getPhotoUrl4() != null && getFarmSerValueObject().getPhotoUrl4().toString().trim().length() != 0) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("sno", i);
			maps.put("photoAddr", "remoteImage://"+ getFarmSerValueObject().getPhotoUrl4());
			photosListBus.add(i, maps);
			i = i + 1;
		}
		if (getFarmSerValueObject().getPhotoUrl5() != null && getFarmSerValueObject().getPhotoUrl5().toString().trim().length() != 0) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("sno", i);
			maps.put("photoAddr", "remoteImage://"+ getFarmSerValueObject().getPhotoUrl5());
			photosListBus.add(i, maps);
			i = i + 1;
		}
		if (getFarmSerValueObject().getPhotoUrl6() != null && getFarmSerValueObject().getPhotoUrl6().toString().trim().length() != 0) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("sno", i);
			maps.put("photoAddr", "remoteImage://"+ getFarmSerValueObject().getPhotoUrl6());
			photosListBus.add(i, maps);
			i = i + 1;
		}
		if (getFarmSerValueObject().getPhotoUrl7() != null && getFarmSerValueObject().getPhotoUrl7().toString().trim().length() != 0) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("sno", i);
			maps.put("photoAddr", "remoteImage://"+ getFarmSerValueObject().getPhotoUrl7());
			photosListBus.add(i, maps);
			i = i + 1;
		}
		if (getFarmSerValueObject().getPhotoUrl8() != null && getFarmSerValueObject().getPhotoUrl8().toString().trim().length() != 0) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("sno", i);
			maps.put("photoAddr", "remoteImage://"+ getFarmSerValueObject().getPhotoUrl8());
			photosListBus.add(i, maps);
			i = i + 1;
		}
		if (getFarmSerValueObject().getPhotoUrl9() != null && getFarmSerValueObject().getPhotoUrl9().toString().trim().length() != 0) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("sno", i);
			maps.put("photoAddr", "remoteImage://"+ getFarmSerValueObject().getPhotoUrl9());
			// Last slot, so i needs no further increment.
			photosListBus.add(i, maps);
		}
	}
	
	/**
	 * Status 1 only sets the title; 2 adds the date row; 3 adds both the reason and the date rows;
	 * 4 adds the reason row only; 5 adds the date row. The checks are separate ifs, but a status
	 * matches at most one.
	 */
	protected void bindInfoAndListener() {
		headerbar_title.setVisibility(View.VISIBLE);
		memberNameView.setText(getFarmSerValueObject().getMemberName());
		subnameView.setText(getFarmSerValueObject().getSubName());
		if (getFarmSerValueObject().getStatus()==1) {
			TITIL="服务详情";
		}
		if (getFarmSerValueObject().getStatus()==2) {
			TITIL="服务完成详情";
			setDateRe(getFarmSerValueObject().getStatus());
		} 
		if (getFarmSerValueObject().getStatus()==3) {
			TITIL="服务转移详情";
			setExpiredreasonView(getFarmSerValueObject().getStatus(),
					getFarmSerValueObject().getExpiredReason().toString());
			setDateRe(getFarmSerValueObject().getStatus());
		}
		if (getFarmSerValueObject().getStatus()==4) {
			TITIL="服务过期详情";
			setExpiredreasonView(getFarmSerValueObject().getStatus(),
					getFarmSerValueObject().getExpiredReason().toString());
		} 
		if (getFarmSerValueObject().getStatus()==5) {
			TITIL="服务终止详情";
			setDateRe(getFarmSerValueObject().getStatus());
		} 
		headerbar_title.setText(TITIL);
		// The range shows only when the begin date exists. A null end date gives the begin date
		// followed by "-" and nothing more, since the formatter returns "" for null.
		if (getFarmSerValueObject().getBdate() != null) {
			dateSectionView.setText(changDate2String("yyyy.MM.dd",(getFarmSerValueObject().getBdate()))+ "-" + changDate2String("yyyy.MM.dd",(getFarmSerValueObject().getEdate())));
		} else {
			dateSectionView.setVisibility(View.GONE);
		}
		itemNotesView.setText(getFarmSerValueObject().getItemNotes());
		// Only null hides the completion notes; an empty string leaves an empty but visible view.
		if (getFarmSerValueObject().getOverNotes() != null) {
			overnotesView.setText(getFarmSerValueObject().getOverNotes());
		} else {
			overnotesView.setVisibility(View.GONE);
		}
		
		bindImageBusList();
		GridPhotoAdapter adapterBus = new GridPhotoAdapter(
				getApplicationContext(),
				photosListBus);
		serviceGridView.setAdapter(adapterBus);
		serviceGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
				
						// position indexes photosListBus directly, which holds because the adapter
						// was built on this same list.
						String selectPhotoAddr = photosListBus.get(
								position).get("photoAddr").toString();
						ArrayList<String> photoAddrs = new ArrayList<String>();
						// Rebuilds a trimmed list of every non-blank address for the viewer.
						for (Map<String, Object> map : photosListBus) {
							String photoAddr = map.get("photoAddr")
							.toString();
							if (photoAddr != null
							&& photoAddr.trim().length() != 0) {
								photoAddrs.add(photoAddr.trim());
							}
						}
				
						// indexOf returns the first match, so if two slots hold the same URL the
						// viewer opens at the earlier one; -1 falls back to 0.
						int index = photoAddrs.indexOf(selectPhotoAddr.trim());
						Intent photoShowIntent = new Intent(
						getApplicationContext(),
						PhotoShowActivity.class);
						Bundle mBundle = new Bundle();
						if (index != -1) {
							mBundle.putInt("showIndex", index);
						} else {
							mBundle.putInt("showIndex", 0);
						}
						// ArrayList is Serializable, so the whole list can go in the bundle that
						// PhotoShowActivity receives with the start index.
						mBundle.putSerializable("photos", photoAddrs);
						photoShowIntent.putExtras(mBundle);
						startActivity(photoShowIntent);
					}
				});


	}
	// 时间
	@SuppressWarnings("deprecation")
	private String changDate2String(String style,Object date) {
		// Returns "" for null and otherwise formats with the given pattern;
		// SimpleDateFormat.format throws IllegalArgumentException when the object is not a Date or
		// Number.
		SimpleDateFormat df = new SimpleDateFormat(style);
		String data = "";
		if (date != null) {
			data = df.format((date));
		}
		return data;
	}
	@SuppressWarnings("deprecation")
	private String changDate2String(Object date) {
		// Fixed pattern with dashes for the over date, while the service range uses the dotted
		// yyyy.MM.dd through the other overload.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String data = "";
		if (date != null) {
			data = df.format((date));
		}
		return data;
	}
}
