package com.tellevan.stellarWiFi.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A drop-down list of room names (RoomNameUtils) for a list of room ids; a tap hands the
 * position to the listener. The triangle next to the anchor points up while the list is open.
 */
public class ChoiceRoomPopupWindow extends PopupWindow {
    private final ArrayList<Integer> mRoomIds;
    private final ArrayAdapter<String> mAdapter;
    private final ImageView mTriangle;

    public interface OnRoomClickListener {
        boolean onRoomClick(View view, int position, ViewGroup parent);
    }

    /**
     * The list shows roomIds as they are at each notifyDataChanged; the caller keeps and
     * refills that same list.
     */
    public static ChoiceRoomPopupWindow getChoiceRoomPopupWindow(Activity activity, ImageView triangle,
                                                                 ArrayList<Integer> roomIds, OnRoomClickListener listener) {
        return new ChoiceRoomPopupWindow(activity, triangle, roomIds, listener);
    }

    private ChoiceRoomPopupWindow(Activity activity, ImageView triangle, ArrayList<Integer> roomIds,
                                  OnRoomClickListener listener) {
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mRoomIds = roomIds;
        mTriangle = triangle;
        mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) getContentView();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onRoomClick(view, position, parent));
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setOnDismissListener(() -> mTriangle.setRotation(0));
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        mAdapter.clear();
        for (Integer roomId : mRoomIds) {
            mAdapter.add(RoomNameUtils.findById(roomId));
        }
    }

    /**
     * Opens the list below anchor.
     */
    public void show(View anchor) {
        mTriangle.setRotation(180);
        showAsDropDown(anchor);
    }
}
