/*
 * Base activity that gives subclasses cached, id-keyed progress dialogs, keeps an extras bundle
 * across recreation, and binds annotated views after every setContentView. Dialogs are created
 * lazily through onCreateLoadDialog, stored in a map by id and reused, so show and dismiss calls
 * must use the same id. showLoadDialogifNeed defers showing by one second through a Handler and
 * records the pending task in a synchronized map. dismissLoadDialog checks that map to cancel a
 * show that has not happened yet. extras comes from the launching Intent on first creation and
 * from saved state afterwards.
 */
package com.tellevan.stellarWiFi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.util.StatusBarUtil;
import com.tellevan.stellarWiFi.view.PrograssDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    /**
     * Cache of created dialogs keyed by id, built lazily in getLoadDialog and never cleared, so
     * args passed after a dialog's first creation are not applied.
     */
    private Map<Integer, DialogFragment> dialogDialogs;
    static final private String EXTRA_KEY = "extra";
    protected Bundle extras;
    /**
     * Created while the activity is constructed, so delayed show tasks run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();
    public final static int TYPE_LOAD_DIALOG = 0x01;
    public final static int TYPE_LOAD_DIALOG_2 = 0x02;
    /**
     * Pending delayed-show tasks by id, guarded by synchronizing on the map itself. An entry stays
     * after its task runs until dismissLoadDialog(id) removes it.
     */
    private final HashMap<Integer, Runnable> mMybeShowDialogTask = new HashMap<>();

    protected void onPrepareLoadDialog(int id, DialogFragment dialog, Bundle args) {

    }

    /**
     * Each of the two known ids yields a progress dialog built from args when they are given,
     * otherwise with a default message from the submitting or loading string; any other id yields
     * null, which makes showLoadDialog return false.
     */
    protected PrograssDialogFragment onCreateLoadDialog(int id, Bundle args) {
        switch (id) {

            case TYPE_LOAD_DIALOG:
                if (args != null) {
                    return PrograssDialogFragment.newInstance(args);
                } else {
                    return PrograssDialogFragment
                            .newInstance(getResources().getString(com.tellevan.stellarWiFi.R.string.submitting));
                }
            case TYPE_LOAD_DIALOG_2:
                if (args != null) {
                    return PrograssDialogFragment.newInstance(args);
                } else {
                    return PrograssDialogFragment
                            .newInstance(getResources().getString(com.tellevan.stellarWiFi.R.string.loading));
                }
        }
        return null;
    }

    public final boolean showLoadDialog(int id, String msg) {
        Bundle args = new Bundle();
        args.putString(PrograssDialogFragment.DIALOG_MESSAGE, msg);
        return showLoadDialog(id, args);
    }

    /**
     * Creates or fetches the cached dialog and runs the prepare hook before showing; if the dialog
     * was already cached, args are not applied to it.
     */
    public final boolean showLoadDialog(int id, Bundle args) {
        DialogFragment dialog = getLoadDialog(id, args);
        onPrepareLoadDialog(id, dialog, args);
        return showLoadDialog(id);

    }

    public void showLoadDialog() {
        showLoadDialogifNeed(TYPE_LOAD_DIALOG_2);
    }

    public final void dismissLoadDialog() {
        dismissLoadDialog(TYPE_LOAD_DIALOG_2);
    }

    public boolean showSubmitingDialog() {
        return showLoadDialog(TYPE_LOAD_DIALOG);
    }

    public final void dismissSubmitingDialog() {
        dismissLoadDialog(TYPE_LOAD_DIALOG);
    }

    /**
     * Shows the dialog only if the work lasts longer than 1000 ms: a dismissLoadDialog(id) within
     * that window removes the task, so nothing appears. A second call returns early while an entry
     * exists for id, which includes the time after the task has run and before dismissal.
     */
    public void showLoadDialogifNeed(final int id) {
        synchronized (mMybeShowDialogTask) {
            if (mMybeShowDialogTask.containsKey(id))
                return;
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    showLoadDialog(id);
                }
            };
            mMybeShowDialogTask.put(id, task);
            mHandler.postDelayed(task, 1000);
        }
    }

    /**
     * Returns true only when the dialog was newly shown; false when no dialog exists for id, it is
     * already added, or showing throws, and the exception is printed rather than rethrown.
     */
    public boolean showLoadDialog(int id) {
        try {
            DialogFragment dialog = prepareLoadDialog(id, (String) null);
            if (dialog == null) {
                return false;
            }
            // DialogFragment.show() takes care of adding the fragment in a transaction.
            if (!dialog.isAdded()) {
                // The tag is "dialog-" plus the id, for example "dialog-2" for TYPE_LOAD_DIALOG_2.
                dialog.show(getSupportFragmentManager(), "dialog-" + id);
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public DialogFragment prepareLoadDialog(int id, String msg) {
        Bundle args = null;
        if (msg != null) {
            args = new Bundle();
            args.putString(PrograssDialogFragment.DIALOG_MESSAGE, msg);
        }
        return getLoadDialog(id, args);
    }

    public DialogFragment getLoadDialog(int id, Bundle args) {

        if (dialogDialogs == null) {
            dialogDialogs = new HashMap<>();
        }

        DialogFragment dialog = dialogDialogs.get(id);
        if (dialog == null) {
            dialog = onCreateLoadDialog(id, args);
            if (dialog != null) {
                dialogDialogs.put(id, dialog);
            }
        }
        return dialog;
    }

    /**
     * Cancels any pending delayed show first, so a dismiss that arrives within the 1000 ms delay
     * means the dialog never appears; then it dismisses the cached dialog if one exists. Errors
     * are printed and swallowed.
     */
    public final void dismissLoadDialog(int id) {
        try {
            synchronized (mMybeShowDialogTask) {
                Runnable runnable = mMybeShowDialogTask.remove(id);
                if (runnable != null) {
                    mHandler.removeCallbacks(runnable);
                }
            }
            if (dialogDialogs == null) {
                return;
            }
            DialogFragment dialog = dialogDialogs.get(id);
            if (dialog == null) {
                return;
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IllegalArgumentException missingDialog(int id) {
        return new IllegalArgumentException("no dialog with id " + id + " was ever "
                + "shown via BaseActivity#showLoadDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("=>" + "进入" + this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Runs before the null check because a first launch without Intent extras, or a saved
        // state without the key, leaves extras null; the next lines replace that with an empty
        // Bundle.
        restoreData(savedInstanceState);
        if (extras == null) {
            extras = new Bundle();
        }
    }

    public static final int CALL_PHONE_ASK_PERMISSIONS_CODE = 0x21;

    public void setStatusBar() {
        StatusBarUtil.immersive(this, getResources().getColor(R.color.white));
    }

    /**
     * First creation reads the launching Intent's extras; a recreation reads the copy that
     * onSaveInstanceState stored under EXTRA_KEY.
     */
    private void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState.getBundle(EXTRA_KEY);
        }

    }

    /**
     * Binds annotated view fields right after inflation, so subclasses can use them as soon as
     * setContentView returns; the two overloads below do the same.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores extras so that restoreData can bring them back after the activity is recreated.
        outState.putBundle(EXTRA_KEY, extras);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        L.d("=>" + "离开" + this.getClass().getName());
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    protected void onTitleChanged(CharSequence text, int color) {
        super.onTitleChanged(text, color);
    }
}
