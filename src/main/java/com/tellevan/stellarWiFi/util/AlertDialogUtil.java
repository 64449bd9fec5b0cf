/*
 * Builds AlertDialog.Builder objects that carry the app's custom title layout and leaves creating
 * and showing the dialog to the caller. The two shorter getAlertDialog overloads pass null for the
 * listeners they lack down to the full overload, which does all the setup. singleChoiceDialog sets
 * only a custom title holding the given file name; the caller adds items and buttons.
 */
package com.tellevan.stellarWiFi.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;

public class AlertDialogUtil {

    /**
     * @param context       上下文
     * @param message       信息
     * @param okListener    确定事件
     * @return              返回一个AlertDialog.Builder对象
     */
    public static AlertDialog.Builder getAlertDialog(Context context, @Nullable int message, DialogInterface.OnClickListener okListener){
        // With a null cancel listener, the Cancel button is still shown and simply dismisses the
        // dialog.
        return getAlertDialog(context, message, okListener, null);
    }


    /**
     * @param context       上下文
     * @param message       信息
     * @param okListener    确定事件
     * @param exitListener  取消事件
     * @return              返回一个AlertDialog.Builder对象
     */
    public static AlertDialog.Builder getAlertDialog(Context context, @Nullable int message, DialogInterface.OnClickListener okListener,
                                                     DialogInterface.OnClickListener exitListener){
        return getAlertDialog(context, message, okListener, exitListener, null);
    }


    /**
     * @param context           上下文
     * @param message           信息
     * @param okListener        确定事件
     * @param exitListener      取消事件
     * @param onDismissListener 对话框关闭事件
     * @return                  返回一个AlertDialog.Builder对象
     */
    public static AlertDialog.Builder getAlertDialog(Context context, @Nullable int message, DialogInterface.OnClickListener okListener,
                                                     DialogInterface.OnClickListener exitListener, DialogInterface.OnDismissListener onDismissListener){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // message is a string resource id, so callers pass R.string values, not text.
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.ok, okListener);
        alertDialog.setNegativeButton(R.string.cancel, exitListener);
        alertDialog.setOnDismissListener(onDismissListener);
        // Inflated with no parent, then handed to setCustomTitle, which replaces the default
        // title. The title text is always dialog_top_prompt.
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialo_title, null, false);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(R.string.dialog_top_prompt);
        alertDialog.setCustomTitle(view);
        return alertDialog;
    }


    public static AlertDialog.Builder singleChoiceDialog(Context context, @Nullable String fileName, String[] enemies){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.alertdialo_title, null, false);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        // The title text is the given file name, and nothing else is set on the builder.
        title.setText(fileName);
        alertDialog.setCustomTitle(view);
        return alertDialog;
    }


}
