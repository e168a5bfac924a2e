/*
 * A TextView for choosing a crop. The first tap fetches all crops from the server. Once they are
 * loaded, a dialog lists crop types from static data beside a grid of the selected type's crops.
 * Choosing one stores its cropno as the value and shows its cropName, and later taps reuse the
 * loaded list. typeList and cropList are fields shared with each dialog's adapters, so they are
 * cleared and refilled rather than replaced.
 */
package com.privito.acerp4fengxinBusiness.widget.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作物选择组件：点击后按作物分类(静态数据hy_membercrop_croptype)选择作物，
 * 作物来自 getCrop!getAllCrops.action [{cropno, cropName, cropType}]；值为cropno，显示为cropName
 */
public class PlantChooseView extends TextView {

	private String value;
	/**
	 * Null until a request succeeds, and the click listener uses that null to decide whether to
	 * load.
	 */
	private List<Map<String, Object>> crops;
	private List<Map<String, Object>> typeList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> cropList = new ArrayList<Map<String, Object>>();

	/**
	 * Posting through this handler runs showDialog on the thread that created the view.
	 */
	private Handler loadedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showDialog();
		}
	};

	public PlantChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// crops is set only in onSuccessComplete, so until a load succeeds every tap sends
				// a new request.
				if (crops == null) {
					loadCrops();
				} else {
					showDialog();
				}
			}
		});
	}

	private void loadCrops() {
		RequestUtil.sendRequestInfo(getContext(), "getCrop!getAllCrops.action", new HashMap<String, Object>(),
				new MyLoginResultCallback(getContext()) {
					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
						// Rows arrive as raw HashMaps from the JSON array and are copied into a
						// typed list.
						Collection<HashMap> rows = ((JsonArray) resultObject).toArray(HashMap.class);
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						for (HashMap row : rows) {
							list.add(row);
						}
						crops = list;
						loadedHandler.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * 数字类型的分类编码(如1.0)与静态数据的编码("1")统一比较
	 */
	private static String typeKey(Object type) {
		// Example: a JSON number 2.0 becomes "2" and matches the static code "2". Strings pass
		// through String.valueOf, and null becomes "null".
		return type instanceof Number ? String.valueOf(((Number) type).intValue()) : String.valueOf(type);
	}

	private void showDialog() {
		final Dialog dialog = new Dialog(getContext());
		dialog.setTitle("选择作物");
		View view = LayoutInflater.from(getContext()).inflate(R.layout.plant_choose_popuwindow, null);
		ListView typeView = (ListView) view.findViewById(R.id.listview);
		GridView cropView = (GridView) view.findViewById(R.id.gridview);

		String currentType = null;
		// The type of the currently chosen crop decides which group opens first; if several crops
		// share the cropno, the last match wins.
		for (Map<String, Object> crop : crops) {
			if (value != null && value.equals(String.valueOf(crop.get("cropno")))) {
				currentType = typeKey(crop.get("cropType"));
			}
		}
		typeList.clear();
		// Each static item is a list with the type code at index 0 and the display name at index
		// 1.
		Collection<List<String>> types = StaticItemsInfo.getInstance().getItem("hy_membercrop_croptype");
		if (types != null) {
			for (List<String> type : types) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("cropType", type.get(0));
				item.put("typeName", type.get(1));
				typeList.add(item);
			}
		}
		typeView.setAdapter(new SimpleAdapter(getContext(), typeList, R.layout.plant_choose_popuwindow_crop_type,
				new String[] { "typeName" }, new int[] { R.id.type_text }));
		final SimpleAdapter cropAdapter = new SimpleAdapter(getContext(), cropList, R.layout.plant_choose_popuwindow_crop_name_item,
				new String[] { "cropName" }, new int[] { R.id.cropName });
		cropView.setAdapter(cropAdapter);
		// Opens on the current crop's type, otherwise the first type, otherwise null. Null matches
		// no crop, so the grid stays empty.
		chooseType(currentType != null ? currentType : (typeList.isEmpty() ? null : (String) typeList.get(0).get("cropType")));
		cropAdapter.notifyDataSetChanged();

		typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				chooseType((String) typeList.get(position).get("cropType"));
				// cropList is changed in place, so the existing adapter only needs a refresh.
				cropAdapter.notifyDataSetChanged();
			}
		});
		cropView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Both the value and the text are set here, because setValue alone does not change
				// what is displayed.
				setValue(String.valueOf(cropList.get(position).get("cropno")));
				setDisplayValue(String.valueOf(cropList.get(position).get("cropName")));
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 显示该分类的作物
	 */
	private void chooseType(String cropType) {
		cropList.clear();
		for (Map<String, Object> crop : crops) {
			if (typeKey(crop.get("cropType")).equals(cropType)) {
				cropList.add(crop);
			}
		}
	}

	public boolean isEmpty() {
		// A null value or one of only spaces counts as empty.
		return value == null || value.trim().length() == 0;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Sets only the code. Callers restoring a saved crop must also call setDisplayValue, or the
	 * old text remains.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayValue() {
		return getText().toString();
	}

	public void setDisplayValue(String displayValue) {
		setText(displayValue);
	}
}
