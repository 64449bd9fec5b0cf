/*
 * Shows a non-cancelable dialog explaining why permissions are needed, for the permission
 * library's Rationale callback. It lists the readable names of the requested permissions, one per
 * line. OK resumes the pending request through the executor, and Cancel abandons it.
 */
package com.tellevan.stellarWiFi.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tellevan.stellarWiFi.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 权限说明对话框
 */
public final class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // transformText turns the permission strings into display names. These are joined with
        // newlines and inserted into the rationale message format.
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", Permission.transformText(context, permissions)));

        // Because the dialog is not cancelable, the request can only be left through one of the
        // two buttons, so the executor is either resumed or cancelled.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.dialog_top_prompt))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
