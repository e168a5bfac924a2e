/*
 * A TextView that stores a chosen code value and shows its label; clicking it opens a dialog list
 * to pick another. The rows come from StaticItemsInfo for the configured code. One column gives
 * the value, and the listed columns, joined by spaces, give the label. Each row becomes a map with
 * value, display and checkStatus keys, which are the keys the dialog's SimpleAdapter binds.
 * setValue looks the value up in these maps, so data must be built first, and resetData calls it
 * again so the label follows the new data.
 */
package com.privito.acerp4fengxinBusiness.widget.staticItem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 静态数据的选择组件
 * 数据行为 {value, display, checkStatus}；默认取 StaticItemsInfo 中 staticItemCode 的数据，
 * 值为第 staticItemValueIndex 列(默认0)，显示为 staticItemShowIndexs 列(逗号分隔，默认1)
 */
public class StaticItemChoose extends TextView {

	private String staticItemCode;
	private int valueIndex;
	private int[] showIndexs;
	private List<Map<String, Object>> data;
	private String value;

	public StaticItemChoose(Context context) {
		this(context, null);
	}

	public StaticItemChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		initStaticItemInfo(typeArray);
		String initValue = typeArray.getString(R.styleable.myAttr_value);
		typeArray.recycle();
		data = getData();
		// Runs after getData because the label lookup reads data.
		setValue(initValue);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	/**
	 * Protected so subclasses can read the configuration differently. The text "0, 2" gives [0,
	 * 2], and with no attribute the list is [1]. An entry that is not a number throws
	 * NumberFormatException.
	 */
	protected void initStaticItemInfo(TypedArray typeArray) {
		staticItemCode = typeArray.getString(R.styleable.myAttr_staticItemCode);
		valueIndex = typeArray.getInt(R.styleable.myAttr_staticItemValueIndex, 0);
		String indexs = typeArray.getString(R.styleable.myAttr_staticItemShowIndexs);
		String[] items = (indexs == null ? "1" : indexs).split(",");
		showIndexs = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			showIndexs[i] = Integer.parseInt(items[i].trim());
		}
	}

	protected List<Map<String, Object>> getData() {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		// A missing code or a missing StaticItemsInfo instance gives an empty list rather than
		// null.
		Collection<List<String>> rows = staticItemCode == null || StaticItemsInfo.getInstance() == null ? null
				: StaticItemsInfo.getInstance().getItem(staticItemCode);
		if (rows != null) {
			for (List<String> row : rows) {
				StringBuffer display = new StringBuffer();
				for (int index : showIndexs) {
					// Indexes beyond the row are skipped. The row [A01, Apple, Red] with indexes
					// [1, 2] displays "Apple Red".
					if (index < row.size()) {
						display.append(display.length() == 0 ? "" : " ").append(row.get(index));
					}
				}
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("value", row.get(valueIndex));
				item.put("display", display.toString());
				item.put("checkStatus", false);
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * 替换可选数据，保留当前值
	 */
	public void resetData(Collection<Map<String, Object>> data) {
		// Empties and refills the same list object, then looks the kept value up again, so a value
		// with no match in the new data shows as raw text.
		this.data.clear();
		if (data != null) {
			this.data.addAll(data);
		}
		setValue(value);
	}

	private void showDialog() {
		View listLayout = LayoutInflater.from(getContext()).inflate(R.layout.static_item_list, null);
		ListView listView = (ListView) listLayout.findViewById(R.id.listview);
		for (Map<String, Object> item : data) {
			// Marks only the row whose value equals the current one. With no value set, nothing is
			// marked.
			item.put("checkStatus", String.valueOf(item.get("value")).equals(value));
		}
		listView.setAdapter(new SimpleAdapter(getContext(), data, R.layout.static_item_list_item,
				new String[] { "value", "display", "checkStatus" }, new int[] { R.id.value, R.id.display, R.id.checkStatus }));
		final AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("请选择").setView(listLayout)
				.setNeutralButton("取消", null).create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sets the value through setValue, so it is trimmed and the label is looked up.
				setValue(data.get(position).get("value"));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 设置值(可为数字或字符串)，显示对应的显示内容
	 */
	public void setValue(Object value) {
		// Blank input becomes null, and other input is trimmed text, so setValue(5) stores "5".
		this.value = value == null || value.toString().trim().length() == 0 ? null : value.toString().trim();
		// A value with no matching row shows the raw value; the first matching row wins.
		String display = this.value == null ? "" : this.value;
		for (Map<String, Object> item : data) {
			if (String.valueOf(item.get("value")).equals(this.value)) {
				display = String.valueOf(item.get("display"));
				break;
			}
		}
		setText(display);
	}

	public String getValue() {
		return value;
	}

	public boolean isEmpty() {
		return value == null;
	}
}
