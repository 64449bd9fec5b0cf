/*
 * Shows a dialog that lists the given permissions by readable name and offers to open the app's
 * permission settings through AndPermission. The one ChoiceListener hears either the cancel choice
 * or the user's return from settings. The listener can be swapped at any time with
 * setOnChoiceClickListener.
 */
package com.tellevan.stellarWiFi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.tellevan.stellarWiFi.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

public class PermissionAlertDialogUtil {

    private ChoiceListener choiceListener;

    public PermissionAlertDialogUtil(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void showSettingPermissionDialog(final Context context, List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // closes only through one of its two buttons.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.dialog_top_prompt))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.settings), (dialog, which) -> setPermission(context))
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> choiceListener.onCancelClick())
                .show();
    }

    private void setPermission(Context context) {
        // Opens the runtime permission settings screen. onComeback passes no result, so the
        // listener has to re-check the permissions itself.
        AndPermission.with(context)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        choiceListener.onComeback();
                    }
                })
                .start();
    }


    public void setOnChoiceClickListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }


    /**
     * onCancelClick answers the negative button; onComeback runs after returning from the settings
     * screen reached through the positive button.
     */
    public interface ChoiceListener{
        void onCancelClick();
        void onComeback();
    }
}
