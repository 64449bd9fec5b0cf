/*
 * A 120 dp wide drop-down popup with two fixed entries taken from its layout. Tapping either entry
 * reports which one to the registered listener and then dismisses the popup. showLocation anchors
 * it below a view in the activity found by id, shifted 8 dp upward.
 */
package com.tellevan.stellarWiFi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellevan.stellarWiFi.R;

public class PopupMenu extends PopupWindow implements View.OnClickListener {
	private View popView;
	private Activity activity;
	private View v_item1, v_item2;
	private OnItemClickListener onItemClickListener;

	public PopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.popup_menu, null);
		setContentView(popView);
		setWidth(dip2px(activity, 120));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A color value of 0 gives a fully transparent window background, so only the layout's own
		// drawing shows.
		setBackgroundDrawable(new ColorDrawable(0));
		v_item1 = popView.findViewById(R.id.ly_item1);
		v_item2 = popView.findViewById(R.id.ly_item2);
		v_item1.setOnClickListener(this);
		v_item2.setOnClickListener(this);
	}

	/**
	 * 在id对应的View下方显示
	 */
	public void showLocation(int id) {
		showAsDropDown(activity.findViewById(id), dip2px(activity, 0),
				dip2px(activity, -8));
	}

	@Override
	public void onClick(View v) {
		// If the clicked view is neither entry, the listener is still called, with a null item and
		// an empty string.
		ITEM item = null;
		String data = "";
		if (v == v_item1) {
			item = ITEM.ITEM1;
			data = "toast";
		} else if (v == v_item2) {
			item = ITEM.ITEM2;
			data = "toast";
		}
		if (onItemClickListener != null) {
			onItemClickListener.onClick(item, data);
		}
		dismiss();
	}

	/***
	 * 项
	 */
	public static enum ITEM {
		ITEM1, ITEM2;
	}

	/***
	 * 项点击监听器
	 */
	public static interface OnItemClickListener {
		public void onClick(ITEM item, String data);
	}

	public int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 and casting rounds positive values to the nearest pixel. Negative values are
		// cut toward zero: -8 dp at density 1.5 gives -12 + 0.5 = -11.5, which becomes -11.
		return (int) (dipValue * scale + 0.5f);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
