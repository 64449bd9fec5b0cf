/*
 * Builds a full-screen, dimmed popup menu whose buttons are added at run time into a container
 * inside an inflated layout. The constructor inflates the layout and wires both a tap on the
 * background and the cancel button to dismiss. Callers fill the container with addItem, can
 * relabel a button by its id with setItemText, and then call show with an activity to display the
 * menu centered over that activity's decor view. show slides the content up over 400 ms; dismiss
 * slides it down over 300 ms and closes the PopupWindow only when that animation ends.
 */
package com.tellevan.stellarWiFi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.DisplayUtil;

public class MyPopupWindow {
	private Context context;
	private PopupWindow popupWindow;
	private View contentView;
	private ViewGroup container;
	private Button cancleButton;

	public MyPopupWindow(Context context) {
		this.context = context;
		initPopuWindow();
	}

	private void initPopuWindow() {
		contentView = View.inflate(context, R.layout.poupwindow, null);
		// The last argument makes the window focusable, so it receives key and touch input while
		// open. MATCH_PARENT in both directions lets the half-transparent background below cover
		// the whole screen behind the menu.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color.half_transparent_black_backgroud)));
		popupWindow.setOutsideTouchable(true);
		// 给contentView添加OnclickListener事件监听避免事件穿透
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// addItem, setItemText and removeAllItems all work only on this container, so buttons
		// added here are the only ones they see.
		container = (ViewGroup) contentView.findViewById(R.id.container);// 动态添加子节点的容器
		cancleButton = (Button) contentView.findViewById(R.id.cancle_btn);// 取消按钮
		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void show(Activity activity) {
		// The content starts 0.4 of its own height below its resting place and moves to 0, so it
		// slides up into view.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.4f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(400);
		contentView.startAnimation(animation);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		// This mirrors show: the content moves from 0 down to 0.3 of its own height.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.3f);
		animation.setDuration(300);
		contentView.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The window is closed here, after the slide-down finishes, so the exit animation
				// stays visible.
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 动态添加菜单的子条目
	 * @param menus 文本数组
	 * @param id 资源id
	 * @param listener 点击事件
	 */
	public void addItem(String menus[], int[] id, OnClickListener listener) {
		// Each text is paired with the id at the same index. If the lengths differ, this throws
		// before any button is created.
		if (menus.length != id.length) {
			throw new IllegalArgumentException("arguments length not equals!");
		}
		for (int i = 0; i < menus.length; i++) {
			Button mButton = new Button(context);
			mButton.setId(id[i]);
			mButton.setText(menus[i]);
			mButton.setOnClickListener(listener);
			mButton.setGravity(Gravity.CENTER);
			mButton.setTextColor(context.getResources().getColor(R.color.title_font_color));
			mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			LinearLayout.LayoutParams mParams = getButtonParams();
			// The background depends on position. A single item gets the full selector. The first
			// of several gets the top selector. Each later item is preceded by a split line and
			// gets the bottom selector if it is last, otherwise the center selector. For three
			// texts the container ends up as: top, line, center, line, bottom.
			if (menus.length == 1) {
				mButton.setBackgroundResource(R.drawable.menu_button_selector);
			} else {
				if (i == 0) {
					mButton.setBackgroundResource(R.drawable.menu_button_top_selector);
				} else {
					// From the second iteration on, the container already holds the first button,
					// so this check passes and the separator is inserted before the current
					// button.
					if (container.getChildCount() > 0) {
						View mView = newSpliteLine();
						container.addView(mView, getSplitLineParams());
						if (i == menus.length - 1) {// 针对最后一个子条目的判断
							mButton.setBackgroundResource(R.drawable.menu_button_bottom_selector);
						} else {
							mButton.setBackgroundResource(R.drawable.menu_button_center_selector);
						}
					}
				}
			}
			container.addView(mButton, mParams);
		}
	}

	/**
	 * Searches the container's descendants for the id. An unknown id leaves everything unchanged.
	 */
	public void setItemText(int id, String text, OnClickListener listener) {
		Button button = (Button) container.findViewById(id);
		if (button != null) {
			button.setText(text);
			button.setOnClickListener(listener);
		}
	}

	// 将要移除container中的所有子节点
	public void removeAllItems() {
		container.removeAllViews();
	}

	/**
	 * Buttons are 49.5 dp high and separators 0.5 dp high, both converted to pixels by
	 * DisplayUtil.dip2px and stretched to full width.
	 */
	private LinearLayout.LayoutParams getButtonParams() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 49.5f));
	}

	private LinearLayout.LayoutParams getSplitLineParams() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 0.5f));
	}

	private View newSpliteLine() {
		View v = new View(context);
		v.setBackgroundColor(context.getResources().getColor(R.color.deliver_ling_bg));
		return v;
	}
}
