/*
 * An abstract pick-from-list field that shows a value text, a display text and a button. The
 * button opens an alert dialog holding a searchable, paged list backed by a PageQueryAdapter.
 * Subclasses supply the row layout, the column-to-view mapping, the item code, the value and
 * display columns, and whether a "previous page" header row is used. Picking a row (single mode)
 * or pressing confirm (multi mode) writes the result back through setValue and notifies the
 * listener; the clear button empties both texts. Basic query parameters build up between openings,
 * and any change to them forces a new query the next time the dialog appears.
 */
package com.privito.acerp4fengxinBusiness.widget.dynamicItem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.widget.viewBinder.CheckedViewBinder;
import com.privito.acerp4fengxinBusiness.widget.viewBinder.MyControlViewBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态效果的选择组件
 */
public abstract class DynamicItemChoose extends LinearLayout {
	
	private OnChooseListener chooseListener;
	private OnClearListener clearListener;
	private TextView valueView;
	private TextView displayView;
	private ImageButton imageButton;
	private LinearLayout headLayout;
	private LinearLayout footLayout;
	private ListView listView;
	private Dialog dialog;
	private EditText searchEdit;
	private String value;
	private String displayValue;
	/**
	 * Merged into every query. Any add, remove or clear sets basicParamsChanged; queryData resets
	 * it, and the dialog's show listener checks it.
	 */
	private Map<String, Object> basicParams = new HashMap<String, Object>();
	private boolean basicParamsChanged = false;
	/**
	 * When read-only, the dialog still opens but a row tap only shows a toast, and the clear and
	 * confirm buttons are hidden. Disabled instead hides the button and keeps the dialog from
	 * showing.
	 */
	private boolean readOnly = false;
	private boolean disabled = false;
	private View listLayout;
	private MyControlViewBinder viewBinder;
	private OnMultiChooseListener multiChooseListener;
	
	/**
	 * Called through the adapter's refresh handler after a query. It shows the header and footer
	 * page rows only when an earlier or later page exists, scrolls to the top in paged mode,
	 * re-marks the current values, and then forwards to the subclass handler if there is one.
	 */
	private Handler queryRefreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(getAdapter().hasLastPage()){
				headLayout.findViewById(R.id.pageText).setVisibility(View.VISIBLE);
			}else{
				headLayout.findViewById(R.id.pageText).setVisibility(View.GONE);
			}
			
			if(getAdapter().hasNextPage()){
				footLayout.findViewById(R.id.pageText).setVisibility(View.VISIBLE);
			}else{
				footLayout.findViewById(R.id.pageText).setVisibility(View.GONE);
			}
			
			if(hasHeadLayout()){
				listView.setSelection(0);
			}
			getAdapter().choose(getValueId(), DynamicItemChoose.this.getValueList(), true, false);
			if(getRefreashHandler() != null){
				getRefreashHandler().sendEmptyMessage(0);
			}
		}
	};
	
	public static interface OnChooseListener{
		void onChoose(Map<Integer, Object> data);
	}
	
	public static interface OnMultiChooseListener{
		void onChoose(List<Map<Integer, Object>> data);
	}
	
	public static interface OnClearListener{
		void onClear();
	}

	/**
	 * 根据配置：0-显示[值]显示字段内容，1-只显示对应值，2-只显示对应的显示字段值
	 */
	public enum ShowType {
		mixValue, value,displayValue;
	}
	
	public DynamicItemChoose(Context context) {
		this(context, null);
	}
	
	public DynamicItemChoose(final Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.dynamic_item_choose, this);

		valueView  = (TextView)findViewById(R.id.value);
		displayView = (TextView) findViewById(R.id.display);
		imageButton = (ImageButton)findViewById(R.id.imageButton);
		
		// Styled attribute indexes as read here: 2 is read-only, 3 is disabled, 4 and 5 are the
		// initial value and display text, and 6 is passed to the CheckedViewBinder that the class
		// later queries through isMulti.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		viewBinder = new CheckedViewBinder(typeArray.getBoolean(6, false), R.id.checkStatus);
		// Forwards the view binder's notifications to notifyDataSetChanged so that toggled check
		// marks redraw.
		viewBinder.initDefaultHandler(new Handler(){
			public void handleMessage(android.os.Message msg) {
				getAdapter().notifyDataSetChanged();
			};
		});
		
		// Must run after viewBinder exists, because the adapter built here is given it.
		// setDisabled below needs imageButton, which is found above.
		processUi(context);
		
		setValue(typeArray.getString(4), typeArray.getString(5));
		setReadOnly(typeArray.getBoolean(2, false));
		setDisabled(typeArray.getBoolean(3, false));
		typeArray.recycle();
	}
	
	/**
	 * 初始化界面
	 */
	private void processUi(final Context context){
		// Goes through the overridable createListLayout, which also sets searchEdit, the field
		// queryData reads the search text from.
		listLayout = createListLayout(context);
		
		listView = (ListView)listLayout.findViewById(R.id.listview);
		LayoutInflater mInflater = LayoutInflater.from(context); 
		
		headLayout = (LinearLayout) mInflater.inflate(R.layout.query_list_item_head_foot, null, false);
		((TextView)headLayout.findViewById(R.id.pageText)).setText("加载上一页");
		if(hasHeadLayout()){
			listView.addHeaderView(headLayout);
		}
		
		footLayout = (LinearLayout) mInflater.inflate(R.layout.query_list_item_head_foot, null, false);
		((TextView)footLayout.findViewById(R.id.pageText)).setText("加载下一页");
		// The footer is always added, so ListView wraps the adapter in a HeaderViewListAdapter;
		// getAdapter depends on that wrapping.
		listView.addFooterView(footLayout);
		
		PageQueryAdapter adapter = new PageQueryAdapter(getItemResourceID(), getFromIndexs(), getToIds(), getDynamicItemCode()){
			@Override
			protected Context getContext() {
				return context;
			}
			
			@Override
			protected boolean isQueryResultAppend() {
				// Returns true only when there is no header row, the same mode in which header-row
				// position offsets are skipped.
				return !DynamicItemChoose.this.hasHeadLayout();
			}
			
		};
		adapter.setViewBinder(viewBinder);
		adapter.setRefreshHandler(queryRefreshHandler);
		listView.setAdapter(adapter);
		
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(context);
			}
		});
		
		displayView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 显示对话框
	 * @param context
	 */
	private void showDialog(final Context context){
		// The dialog is built once and reused; the show listener is set again on every call.
		if(dialog == null){
			buildDialog(context);
		}
		
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				// The first opening, or any opening after a basic parameter changed, runs a fresh
				// query. Otherwise the loaded rows are only re-marked to match the current value.
				if(getAdapter().isLoaded()){
					if(basicParamsChanged){
						queryData();
					}else{
						getAdapter().choose(getValueId(), DynamicItemChoose.this.getValueList(), true, true);
					}
				}else{
					queryData();
				}
				
				// The neutral cancel button always stays visible. Only clear and, in multi mode,
				// confirm follow the read-only flag.
				if(!isReadOnly()){
					((AlertDialog)arg0).getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
					if(viewBinder.isMulti()){
						((AlertDialog)arg0).getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
					}
				}else{
					((AlertDialog)arg0).getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
					if(viewBinder.isMulti()){
						((AlertDialog)arg0).getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
					}
				}
			}
		});
		
		// When disabled nothing is shown, although the show listener has already been replaced.
		if(!DynamicItemChoose.this.isDisabled()){
			dialog.show();
		}
	}
	
	/**
	 * 创建对话框
	 * @param context
	 */
	private void buildDialog(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("请选择").setView(listLayout);
		
		builder.setNeutralButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("清空 ",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// clearValue unticks every row and empties both texts before onClear is
						// called.
						clearValue();
						dialog.dismiss();
						if(DynamicItemChoose.this.clearListener != null){
							DynamicItemChoose.this.clearListener.onClear();
						}
					}
				});
		
		if(viewBinder.isMulti()){
			builder.setPositiveButton("确认选择",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							StringBuffer chooseValue = new StringBuffer("");
							StringBuffer chooseDisplay = new StringBuffer("");
							// i counts the rows handled so far, so a comma goes only between
							// items. For example, rows A/x and B/y in mixValue mode give the value
							// "A,B" and the display "[A]x,[B]y".
							int i = 1;
							List<Map<Integer,Object>> datas = getAdapter().getChooseDatas();
							for(Map<Integer, Object> data : datas){
								chooseValue.append(findValueString(data));
								chooseDisplay.append(findMixDisplayValue(findValueString(data), findDisplayValue(data)));
								if(datas.size() != i){
									chooseValue.append(",");
									chooseDisplay.append(",");
								}
								i++;
							}
							// In multi mode setViewValue shows this display string as it is,
							// because each item has already been formatted above.
							DynamicItemChoose.this.setValue(chooseValue.toString(),chooseDisplay.toString());
							if(DynamicItemChoose.this.multiChooseListener != null){
								DynamicItemChoose.this.multiChooseListener.onChoose(datas);
							}
						}
					});
		}

		dialog = builder.create();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// The header and footer rows act as page controls, not data.
				if(view == headLayout){
					getAdapter().lastPage();
				}else if(view == footLayout){
					getAdapter().nextPage();
				}else{
					if(viewBinder.isMulti()){
						if(hasHeadLayout()){
							// With a header row present, list positions are one higher than
							// adapter positions. The same offset applies to the single-choice
							// lookup below.
							getAdapter().toggle(position-1);
						}else{
							getAdapter().toggle(position);
						}
					}else{
						if(!DynamicItemChoose.this.isReadOnly()){
							DynamicItemChoose.this.dialog.dismiss();
							
							Map<Integer, Object> data = getAdapter().getItem(hasHeadLayout()? position-1 :position);
							DynamicItemChoose.this.setValue(findValueString(data),findDisplayValue(data));
							if(DynamicItemChoose.this.chooseListener != null){
								DynamicItemChoose.this.chooseListener.onChoose(data);
							}
						}else{
							Toast.makeText(context, "此组件不可编辑", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
	}
	
	/**
	 * 返回值的内容
	 * @param data
	 * @return
	 */
	private String findValueString(Map<Integer, Object> data){
		return data.get(getValueId()).toString();
	}
	
	/**
	 * 查找显示值
	 * @param data
	 * @return
	 */
	private String findDisplayValue(Map<Integer, Object> data){
		// A display column of -1 means there is none; the result is then "", as it is for a
		// missing or null cell.
		String result = "";
		int displayId = getDisplayId();
		if(displayId != -1){
			result = (data.get(displayId) != null ? data.get(displayId).toString():"");
		}else{
			result = "";
		}
		return result;
	}
	
	/**
	 * For value "01" and display "Cash": mixValue gives "[01]Cash", value gives "01", and
	 * displayValue gives "Cash". A blank value in mixValue gives "", a null display gives "[01]",
	 * and displayValue falls back to the value when the display is empty.
	 */
	private String findMixDisplayValue(String valueString, Object displayString){
		String result = "";
		switch (getShowType()) {
		case mixValue:
			if(valueString == null || valueString.trim().length() == 0){
				result ="";
			}else if (displayString == null) {
				result = "[" + valueString + "]";
			}else{
				result = "[" + valueString + "]" + displayString.toString();
			}
			break;
		case value:
			result = valueString;
			break;
		case displayValue:
			result = (displayString == null || displayString.toString().length() == 0 ? valueString : displayString.toString());
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * 获取对应数据适配器
	 * @return
	 */
	protected PageQueryAdapter getAdapter(){
		// Unwraps the HeaderViewListAdapter that ListView creates because a footer row is always
		// added.
		return (PageQueryAdapter) ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
	}
	
	/**
	 * 清空值
	 */
	public void clearValue(){
		getAdapter().chooseAll(false);
		setValue("", "");
	}
	
	/**
	 * 设置内容的值
	 * @param value
	 * @param displayValue
	 */
	public void setValue(String value, String displayValue){
		// Nulls become "", so after the constructor has called this, getValue returns a non-null
		// string.
		this.value = (value == null? "" : value);
		this.displayValue = (displayValue == null? "" : displayValue);
		setViewValue();
	}
	
	/**
	 * 设置值
	 * 显示区域的值将为同样的值
	 * @param value
	 */
	public void setValue(String value){
		setValue(value, value);
	}
	
	/**
	 * Single mode formats the display text here by ShowType. In multi mode the display text is
	 * already formatted per item by the confirm button.
	 */
	private void setViewValue(){
		valueView.setText(value);
		if(viewBinder.isMulti()){
			displayView.setText(displayValue);
		}else{
			displayView.setText(findMixDisplayValue(value, displayValue));
		}
	}
	
	/**
	 * 返回选择值列表
	 * @return
	 */
	public List<String> getValueList(){
		// A blank value gives an empty list, and "A,B" gives ["A","B"]. Items are not trimmed, so
		// "A, B" yields " B".
		List<String> result = new ArrayList<String>();
		if(this.getValue() != null && this.getValue().trim().length() !=0){
			result.addAll(Arrays.asList(this.getValue().split(",")));
		}
		return result;
	}
	
	/**
	 * 返回选择值
	 * 多选时，值以逗号分隔
	 * @return
	 */
	public String getValue(){
		return this.value;
	}
	
	/**
	 * 判断值是否为空
	 * @return
	 */
	public boolean isEmpty(){
		return this.value == null ||this.value.trim().length() == 0;
	}
	
	/**
	 * 返回对应的显示值
	 * 多选时，值以逗号分隔
	 * @return
	 */
	public String getDisplayValue(){
		return this.displayValue;
	}
	
	/**
	 * 返回较为完整的显示值，包含组件的值内容和显示值
	 * @return
	 */
	public String getMixDisplayValue(){
		return viewBinder.isMulti() ? this.displayValue : findMixDisplayValue(this.value, this.displayValue);
	}
	
	/**
	 * 创建选择列表布局
	 * @param context
	 * @return
	 */
	@SuppressLint("InflateParams") 
	protected View createListLayout(final Context context){
		// The search button runs queryData with the box's text. The delete icon only empties the
		// box; it does not query again.
		LinearLayout result = (LinearLayout)LayoutInflater.from(context).
				inflate(R.layout.dynamic_item_list, null); 
		searchEdit = (EditText)result.findViewById(R.id.searchtext_content);
		Button searchButton = (Button)result.findViewById(R.id.btn_search);
		ImageView searchDeleteView = (ImageView)result.findViewById(R.id.searchtext_delete);
		
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryData();
			}
		});
		searchDeleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchEdit.setText(null);
			}
		});
		
		return result;
	}
	
	/**
	 * 获取Item资源ID
	 * @return
	 */
	protected abstract int getItemResourceID();
	
	/**
	 * 获得数据库字段数组
	 * @return
	 */
	protected abstract int[] getFromIndexs();

	/**
	 * 获得资源ID
	 * @return
	 */
	protected abstract int[] getToIds();

	/**
	 * 获得动态项目编码
	 */
	protected abstract String getDynamicItemCode();

	/**
	 * 获取值ID
	 * 
	 * @return
	 */
	protected abstract int getValueId();

	/**
	 * 获取显示ID
	 * 
	 * @return
	 */
	protected abstract int getDisplayId();

	/**
	 * 是否包含头部主体
	 * 
	 * @return
	 */
	protected abstract boolean hasHeadLayout();
	
	/**
	 * 获得刷新数据通知控制
	 * @return
	 */
	protected Handler getRefreashHandler(){return null;};
	
	/**
	 * 获取显示类型，默认为[值]显示字段内容，用户可以根据需要进行重写
	 * @return
	 */
	protected ShowType getShowType(){
		return ShowType.mixValue;
	}
	
	/**
	 * 查询数据
	 */
	protected void queryData(){
		// The flag is reset before querying. Parameters are copied so that the trimmed search
		// text, stored under "all", never stays in basicParams. A basic parameter named "all" is
		// overwritten for the query.
		basicParamsChanged = false;
		Map<String, Object> params = new HashMap<String, Object>();
		params.putAll(basicParams);
		params.put("all", searchEdit.getText().toString().trim());
		getAdapter().query(params);
	}
	
	/**
	 * 增加基本参数
	 * @param paramName
	 * @param paramValue
	 */
	public void addBasicParam(String paramName, Object paramValue){
		// Takes effect only at the next dialog opening or search, through basicParamsChanged.
		basicParams.put(paramName, paramValue);
		basicParamsChanged = true;
	}
	
	/**
	 * 增加基本参数,添加时将收到新增参数的影响
	 * @param params
	 */
	public void addBasicParams(Map<String, Object> params){
		basicParams.putAll(params);
		basicParamsChanged = true;
	}
	
	/**
	 * 删除基本参数
	 * @param paramName
	 */
	public void removeBasicParam(String paramName){
		basicParams.remove(paramName);
		basicParamsChanged = true;
	}
	
	/**
	 * 清空基本参数
	 */
	public void clearBasicParam(){
		basicParams.clear();
		basicParamsChanged = true;
	}
	
	public boolean isReadOnly() {
		return readOnly;
	}
	
	public boolean isDisabled(){
		return this.disabled;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	public void setDisabled(boolean disabled){
		this.disabled = disabled;
		// Hiding the button removes the only way shown here to open the dialog.
		if(this.disabled){
			imageButton.setVisibility(View.GONE);
		}else{
			imageButton.setVisibility(View.VISIBLE);
		}
	}

	public void setMultiChooseListener(OnMultiChooseListener multiChooseListener) {
		this.multiChooseListener = multiChooseListener;
	}
	
	public void setChooseListener(OnChooseListener chooseListener) {
		this.chooseListener = chooseListener;
	}
	
	public void setClearListener(OnClearListener clearListener) {
		this.clearListener = clearListener;
	}
}
