/*
 * Lets the user build or edit a shortcut made of a name, an icon and one task per device. Edit
 * mode applies when the intent carries a "ShortcutsVo"; the device list is then fetched from the
 * server and matched to the saved tasks by MAC. Two pieces of state drive the screen: mDevicesList
 * (the rows shown) and mCcurrentTas (the pending task per MAC). Every edit to them ends in
 * notifyDataSetChanged, which refreshes the adapter, the empty view and whether the save button is
 * enabled. Saving first adds or changes each task on the server, then creates or updates the
 * shortcut with the collected task ids.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.util.StringUtils;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.data.DataUtil;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.eventsbugbean.ShortcutListReloadBean;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.TextWatcherAdapter;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.AddShortcutVo;
import com.tellevan.stellarWiFi.vo.AddTaskReturnVo;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ProductionImplementShortcuntActivity extends BaseActivity {

    @BindView(R.id.mytoolba)
    MyToolBar mytoolba;
    @BindView(R.id.et_name)
    TextInputEditText etName;
    @BindView(R.id.textinputlayout_password)
    TextInputLayout mTextInputLayout;
    @BindView(R.id.loadingtextview)
    LoadingTextView mLoadingtextview;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fast_icon)
    ImageView mIconImageView;
    /**
     * The shortcut being edited, or null when creating a new one; most branches below switch on
     * this.
     */
    private Shortcuts mShortcuts;
    /**
     * Devices shown in the list, handed to the adapter and to DeviceSelectActivity.
     */
    private ArrayList<DevicesVo> mDevicesList = new ArrayList<>();
    /**
     * Pending task per device, keyed by device MAC, so a device can hold at most one task; its
     * values are what gets sent on save.
     */
    private Map<String, DevicesTaskVo> mCcurrentTas = new HashMap<>();
    DevicesAdapter mDevicesAdapter;
    private final int Key_ShortcutStatusActivity=777;
    /**
     * Read from the launching intent; when true, a successful save toasts and closes this screen
     * instead of returning to MainActivity.
     */
    boolean finish;
    ChoiceImplemenFragment mChoiceImplemenFragment;
    /**
     * Whether the chosen icon still matches the edited shortcut's icon; it starts true and is
     * updated only by the icon picker result.
     */
    boolean iconIdEqual=true;
    /**
     * Icon number turned into a drawable name by setFastIcon; a new shortcut gets a random value
     * from 0 to 43.
     */
    private int intId=1;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.rl_tip)
    RelativeLayout rlTip;
    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productionimp_lementshortcunt);
        ButterKnife.bind(this);
        // initData must run before initListView, because the adapter is built from mShortcuts and
        // the collections it fills.
        initData();
        initListView();
        notifyDataSetChanged();
    }

    private void initData() {
        mShortcuts = (Shortcuts) getIntent().getSerializableExtra("ShortcutsVo");
        // Devices passed in by the caller are added before any server data; in edit mode, setData
        // later clears both collections when the device list arrives.
        getDataDeviceTaskFromIntent(getIntent());
        if (this.mShortcuts != null) {
            loadDeviceData();
            if (this.mShortcuts.getIconId() != null) {
                intId = this.mShortcuts.getIconId();
                setFastIcon(intId);
            }
            setTitle(R.string.edit);
            mytoolba.enableRightTextView();
            mytoolba.getRightTextView().setText(R.string.delete);
            mytoolba.getRightTextView().setTextColor(getResources().getColor(R.color.text_color3));
            // Only edit mode gets a delete action, since there is no saved shortcut to delete
            // otherwise.
            mytoolba.getRightTextView().setOnClickListener((view) -> showDeleteConfirmDialog());
            etName.setText(mShortcuts.getName());
        } else {
            rlTip.setVisibility(View.VISIBLE);
            intId = new Random().nextInt(44);
            setFastIcon(intId);
        }
        mytoolba.setTitle(mShortcuts != null ? R.string.edit : R.string.create_scenarios);

    }

    private void initListView() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);;
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.device_custom_divider));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter gets the same list and map instances, so changes made here show after
        // notifyDataSetChanged.
        mDevicesAdapter = new DevicesAdapter(mShortcuts, mDevicesList, mCcurrentTas, this);
        mRecyclerView.setAdapter(mDevicesAdapter);
        etName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                setEditTextView(s.toString().trim());
            }
        });
        // A row click either asks to remove the device or, for a non-delete click, opens the
        // action chooser.
        mDevicesAdapter.setOnClicktListener((position, isDelete) -> itenClick(position, isDelete));
        mChoiceImplemenFragment = new ChoiceImplemenFragment();
        // The chooser reports an index that setSelect maps to switch on, switch off or open the
        // status screen.
        mChoiceImplemenFragment.setSelectListener((select) -> setSelect(select));
    }

    private void itenClick(int position, boolean isDelete) {
        if (isDelete) {
            dshowDeleteDialog(position);
        } else {
            DevicesVo devicesVo = mDevicesList.get(position);
            DevicesTaskVo devicesTaskVo = mCcurrentTas.get(devicesVo.getMac());
            // Only task type 1 opens the chooser; rows without a task in the map do nothing.
            if (devicesTaskVo == null) return;
            if (1 == devicesTaskVo.getTaskType()) {
                showRepeatDialog(devicesVo, devicesTaskVo);
            } 
        }

    }

    private void dshowDeleteDialog(int position) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_top_prompt)).setMessage(getString(R.string.do_you_want_to_delete_devices))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> deleteDevice(position))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                }).show();

    }

    private void deleteDevice(int position) {
        DevicesVo devicesVo = mDevicesList.get(position);
        // The row and its task are dropped together, so the list and the map stay in step.
        mDevicesList.remove(position);
        mCcurrentTas.remove(devicesVo.getMac());
        notifyDataSetChanged();
    }

    private void showRepeatDialog(DevicesVo deviceVo, DevicesTaskVo devicesTaskVo) {
        // Dismissing first avoids showing a fragment that is already added; the title and task are
        // set after show.
        if(mChoiceImplemenFragment.isAdded()){
            mChoiceImplemenFragment.dismiss();
        }
        mChoiceImplemenFragment.show(getSupportFragmentManager(),"mChoiceImplemenFragment");
        String title= RoomNameUtils.findById(deviceVo.getRoomId(), deviceVo.getName());
        mChoiceImplemenFragment.setTitle(title);
        mChoiceImplemenFragment.setDevicesTaskVo(devicesTaskVo);
    }

    private void setEditTextView(String text) {
        // A blank name skips the error message but still refreshes the save button.
        if(StringUtils.isBlank(text)){
            setLoadingtextview();
            return;
        }
        String string = getResources().getString(R.string.shortcut_prompt_name_lenght_limit);
        // Names over 15 characters get the second message; either message is shown only when
        // RegularUtil.checkTaskName rejects the text.
        if (text.length() > 15) {
            string = getResources().getString(R.string.shortcut_prompt_name_lenght_limit2);
        }
        if (RegularUtil.checkTaskName(text)) {
            mTextInputLayout.setErrorEnabled(false);
        } else {
            mTextInputLayout.setError(string);
            mTextInputLayout.setErrorEnabled(true);
        }
        setLoadingtextview();
    }

    /**
     * Decides whether saving is possible. Creating needs at least one task and a valid name.
     * Editing is blocked when the name is invalid and changed, or when name, icon and tasks all
     * match the saved shortcut. Example: editing with the name and icon unchanged and one task's
     * switch flipped, checkTaskList returns true, so the button is enabled.
     */
    private void setLoadingtextview() {
        boolean taskNameCorrect = RegularUtil.checkTaskName(etName.getText().toString().trim());
        if (mShortcuts == null) {
            if (mCcurrentTas.isEmpty() || !taskNameCorrect) {
                mLoadingtextview.setEnabled(false);
            } else {
                mLoadingtextview.setEnabled(true);
            }
        } else {
            boolean nameEqual = etName.getText().toString().trim().equals(mShortcuts.getName());
            if ((!taskNameCorrect&&!nameEqual)||(nameEqual&&iconIdEqual&&!checkTaskList())) {
                mLoadingtextview.setEnabled(false);
            } else {
                mLoadingtextview.setEnabled(true);
            }
        }

    }
    /**
     * Returns true when the pending tasks differ from the saved ones: any task when none were
     * saved, a different count, or a saved task whose MAC has no pending task or whose toString
     * differs.
     */
    private boolean checkTaskList(){
        if(Collection3.isEmptyOrNull(mShortcuts.getTaskList())){
            return  mCcurrentTas.size()!=0;
        }
        if(mCcurrentTas.size()!=mShortcuts.getTaskList().size()){
            return true;
        }
        for(DevicesTaskVo devicesTaskVo:mShortcuts.getTaskList()){
            DevicesTaskVo taskVo=mCcurrentTas.get(devicesTaskVo.getDeviceMac());
            // The comparison works because setDevicesTaskVo stores a new object instead of
            // changing the saved one, which the map held after setData2.
            if(taskVo==null||!taskVo.toString().equals(devicesTaskVo.toString())){
                return true;
            }
        }
      return false;
    }

    /**
     * Called only in edit mode; the loading dialog is dismissed whether the request ends in
     * success or error.
     */
    private void loadDeviceData() {
        ApiHelper.apiService()
                .getAllDevices()
                .observeOn(AndroidSchedulers.mainThread())
               .doFinally(this::dismissLoadDialog)
                .subscribe(deviceListVo -> setData(deviceListVo));
    }


    private void setData(ResultData<List<DevicesVo>> deviceListVo) {
        // Any code other than 0 leaves the current list and tasks untouched.
        if (deviceListVo.getCode() == 0) {
            mDevicesList.clear();
            mCcurrentTas.clear();
            Observable.fromIterable(mShortcuts.getTaskList()).forEach(devicesTaskVo -> setData2(devicesTaskVo, deviceListVo));
        }
    }

    /**
     * Each saved task is put in the map and its devices are looked up by MAC, ignoring case. The
     * list is re-sorted and the views refreshed once per task.
     */
    private void setData2(DevicesTaskVo devicesTaskVo, ResultData<List<DevicesVo>> deviceListVo) {
        mCcurrentTas.put(devicesTaskVo.getDeviceMac(), devicesTaskVo);
        Observable.fromIterable(deviceListVo.getData()).filter(devicesVo -> devicesVo.getMac().equalsIgnoreCase(devicesTaskVo.getDeviceMac())).forEach(devicesVo -> {
            mDevicesList.add(devicesVo);
        });
        Collections.sort(mDevicesList, (o1, o2) -> o1.getMac().compareTo(o2.getMac()));
        notifyDataSetChanged();
    }

    /**
     * Common refresh after any change to the list or the map. The empty view shows only when both
     * are empty, and the save button state is recomputed last.
     */
    private void notifyDataSetChanged() {
        mDevicesAdapter.notifyDataSetChanged();
        DataUtil.setDevicesSort(mDevicesList);
        if(mDevicesList.isEmpty()&&mCcurrentTas.isEmpty()){
            emptyRl.setVisibility(View.VISIBLE);
        }else {
            emptyRl.setVisibility(View.GONE);
        }
        setLoadingtextview();
    }

    private void showDeleteConfirmDialog() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.dialog_delete_shortcut_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, w) -> deleteShortcut())
                .show();
    }

    /**
     * A failed delete and an error both take the failure path, which toasts and closes the
     * progress dialog.
     */
    private void deleteShortcut() {
        showSubmitingDialog();
        ShortcutListDataCenter.getInstance().deleteShortcut(mShortcuts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> setResults(result.isOk()),
                        error -> setResults(false)
                );
    }

    private void setResults(boolean b) {
        if (b) {
            jump2Main();
        } else {
            T.showShort(getApplicationContext(), R.string.delete_fail);
            dismissSubmitingDialog();
        }
    }

    @Override
    public void onBackPressed() {
        showTop();
    }

    /**
     * With the save button disabled there is nothing unsaved, so back closes at once; otherwise
     * the user must confirm losing the edits.
     */
    private void showTop() {
        if (!mLoadingtextview.isEnabled()) {
            finish();
            return;
        }
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.whether_to_abandon_the_editor)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        finish())
                .show();
    }

    private void jump2Main() {
        // The progress dialog is dismissed only on the path that goes back to MainActivity.
        if (finish) {
            TellevanToastUtils.showCentre(this, getString(R.string.create_success_you_can_use));
            finish();
            return;
        }
        dismissSubmitingDialog();
        // Posts a reload event for shortcut list listeners. CLEAR_TOP with SINGLE_TOP then reuses
        // the existing MainActivity and finishes the screens above it.
        EventBus.getDefault().post(new ShortcutListReloadBean());
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private Single<ArrayList<String>> addTaskList() {
        return Observable.fromIterable(mCcurrentTas.values())
                .flatMap((deviceVo) ->addOrChangeTask(deviceVo))
                .collectInto(new ArrayList<>(), (list, task) -> list.add(task));
    }

    private ObservableSource<String> addOrChangeTask(DevicesTaskVo deviceVo) {
        // A task without an id is new and is added; one with an id is changed and keeps that id in
        // the result.
        if(deviceVo.getId()==null){
            return addTask(deviceVo);
        }
        return TaskListDataCenter.getInstance().changeTaskNet(deviceVo).map(result1 -> deviceVo.getId()).toObservable();
    }

    private ArrayList<String> deleteTaskId(ArrayList<String> shotIds) {
       return listrem(getShortcutsTaskId(),shotIds);
    }

    /**
     * Removes from targetlist, in place, every entry equal to any entry of deletelist, and returns
     * the same list. Example: [a, b, c] with [b] becomes [a, c].
     */
    public static ArrayList<String> listrem(ArrayList<String> targetlist, List<String> deletelist) {
        Iterator<String> iterator = targetlist.iterator();
        while (iterator.hasNext()) {//boolean hasNext(): 如果仍有元素可以迭代，则返回 true
            String s = iterator.next();
            for (int i = 0; i < deletelist.size(); i++) {
                if (s.equals(deletelist.get(i))) {
                    iterator.remove();
                }
            }
        }
        return targetlist;
    }

    private ObservableSource<String> addTask(DevicesTaskVo devicesTaskVo) {
        return ApiHelper.apiService().addTask(devicesTaskVo.getDeviceMac(), devicesTaskVo)
                .map(result1 -> {
                    // An unsuccessful reply becomes an error, so addOrChangeShortcut shows its
                    // message instead of saving the shortcut.
                    if (!result1.isOk()) throw new RuntimeException("addTask error");
                    return ((AddTaskReturnVo) result1.getData()).getId();
                }).toObservable();
    }

    /**
     * On failure the message from the server result or exception is toasted and the user stays on
     * the screen.
     */
    private void setResultView(boolean b, String msg) {
        if (b) {
            jump2Main();
        } else {
            T.showShort(getApplicationContext(), msg);
        }
    }

    private SingleSource<ResultData<String>> creatShortcut(ArrayList<String> shotIds) {
        return ShortcutListDataCenter.getInstance().addShortcut(getAddShortcutVo( shotIds));
    }

    private AddShortcutVo getAddShortcutVo(ArrayList<String> shotIds) {
        AddShortcutVo addShortcutVo = new AddShortcutVo();
        addShortcutVo.setName(etName.getText().toString().trim());
        addShortcutVo.setIconId(intId);
        // New shortcuts are always created with type 1, while getChangeShortcutVo keeps the edited
        // shortcut's type.
        addShortcutVo.setType(1);
        addShortcutVo.setTaskList(shotIds);
        return addShortcutVo;
    }
    private AddShortcutVo getChangeShortcutVo(ArrayList<String> shotIds) {
        AddShortcutVo addShortcutVo = new AddShortcutVo();
        addShortcutVo.setName(etName.getText().toString().trim());
        addShortcutVo.setIconId(intId);
        addShortcutVo.setType(mShortcuts.getType());
        addShortcutVo.setTaskList(shotIds);
        return addShortcutVo;
    }

    private ArrayList<String> getShortcutsTaskId() {
        ArrayList<String> stringList =new ArrayList<>();
        for(DevicesTaskVo devicesTaskVo:mShortcuts.getTaskList()){
            stringList.add(devicesTaskVo.getId());
        }
        return stringList;
    }

    /**
     * 0 and 1 set the switch on or off for the chooser's device and close the chooser. 2 opens the
     * status screen with the devices whose MAC matches, and its result is handled under
     * Key_ShortcutStatusActivity.
     */
    private void setSelect(int select) {
        DevicesStatus devicesStatus = new DevicesStatus();
        DevicesTaskVo devicesTaskVo=mChoiceImplemenFragment.getDevicesTaskVo();
        switch (select) {
            case 0:
                devicesStatus.setSwitcher(true);
                setDevicesTaskVo(devicesTaskVo.getDeviceMac(), devicesStatus);
                notifyDataSetChanged();
                mChoiceImplemenFragment.dismiss();
                break;
            case 1:
                devicesStatus.setSwitcher(false);
                setDevicesTaskVo(devicesTaskVo.getDeviceMac(), devicesStatus);
                notifyDataSetChanged();
                mChoiceImplemenFragment.dismiss();
                break;
            case 2:
                ArrayList<DevicesVo> mDevicesLis = new ArrayList<>();
                for(DevicesVo devicesVo:mDevicesList){
                    if(devicesVo.getMac().equals(devicesTaskVo.getDeviceMac())){
                        mDevicesLis.add(devicesVo);
                    }
                }
                Intent intent = new Intent(this, ShortcutStatusActivity.class);
                intent.putExtra("devicevos", mDevicesLis);
                startActivityForResult(intent, Key_ShortcutStatusActivity);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of DeviceSelectActivity: the returned devices and status are merged in
                // the same way as the launching intent.
                case 276:
                    getDataDeviceTaskFromIntent(data);
                    notifyDataSetChanged();
                    break;
                case Key_ShortcutStatusActivity:
                    if(mChoiceImplemenFragment!=null){
                        mChoiceImplemenFragment.dismiss();
                    }
                    // One status returned by the status screen is applied to every device it
                    // returns.
                    DevicesStatus devicesStatus = (DevicesStatus) data.getSerializableExtra("devicesStatus");
                    ArrayList<DevicesVo> deviceList = (ArrayList<DevicesVo>) data.getSerializableExtra("devicevos");
                    for(DevicesVo devicesVo:deviceList){
                        setDevicesTaskVo(devicesVo.getMac(),devicesStatus);
                    }
                    notifyDataSetChanged();
                    break;
                case 666:
                    // Result of the icon picker; a missing extra falls back to icon 1.
                    intId = data.getIntExtra("intId", 1);
                    // Only edit mode compares against the saved icon, so a new shortcut keeps
                    // iconIdEqual true.
                    if(mShortcuts!=null&&mShortcuts.getIconId()!=null){
                        iconIdEqual =mShortcuts.getIconId().equals(intId);
                    }
                    if(!iconIdEqual){
                        mLoadingtextview.setEnabled(true);
                    }
                    setFastIcon(intId);
                    setLoadingtextview();
                    break;
            }
        }
    }

    /**
     * Copies the owner, type, id and enable flag from any existing task for the MAC, so an already
     * saved task keeps its id and is changed rather than added on save. A MAC without a task gets
     * type 1.
     */
    private void setDevicesTaskVo(String mac, DevicesStatus devicesStatus) {
        DevicesTaskVo devicesTaskVo = new DevicesTaskVo();
        devicesTaskVo.setDeviceMac(mac);
        if(mCcurrentTas.get(mac)!=null){
            devicesTaskVo.setOwnerId(mCcurrentTas.get(mac).getOwnerId());
            devicesTaskVo.setTaskType(mCcurrentTas.get(mac).getTaskType());
            devicesTaskVo.setId(mCcurrentTas.get(mac).getId());
            devicesTaskVo.setEnable(mCcurrentTas.get(mac).isEnable());
        }else {
            devicesTaskVo.setTaskType(1);
        }
        devicesTaskVo.setDevicesStatus(devicesStatus);
        mCcurrentTas.put(devicesTaskVo.getDeviceMac(), devicesTaskVo);
    }

    /**
     * The finish flag is read before the early returns, so it is set even when no devices come
     * with the intent.
     */
    private void getDataDeviceTaskFromIntent(Intent data) {
        DevicesStatus devicesStatus = (DevicesStatus) data.getSerializableExtra("devicesStatus");
        ArrayList<DevicesVo> devicevos = (ArrayList<DevicesVo>) data.getSerializableExtra("devicevos");
        finish = data.getBooleanExtra("ProductionImplementShortcuntActivity_finish", false);
        // Devices and a status are both needed; without either nothing is added.
        if (devicevos == null) return;
        if (devicesStatus == null) return;
        devicesStatus.setTag(null);
        mDevicesList.addAll(devicevos);
        // Each device gets a new disabled task of type 1. All of them share the same status
        // object, and an existing entry with the same MAC is replaced.
        for (DevicesVo devicesVo : devicevos) {
            DevicesTaskVo devicesTaskVo = new DevicesTaskVo();
            devicesTaskVo.setDeviceMac(devicesVo.getMac());
            devicesTaskVo.setEnable(false);
            devicesTaskVo.setTaskType(1);
            devicesTaskVo.setDevicesStatus(devicesStatus);
            mCcurrentTas.put(devicesVo.getMac(), devicesTaskVo);
        }
    }


    @OnClick({R.id.hortcuts_tip, R.id.loadingtextview, R.id.ll_setting, R.id.select_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hortcuts_tip:
                rlTip.setVisibility(View.GONE);
                break;
            case R.id.loadingtextview:
                addOrChangeShortcut();
                break;
            case R.id.ll_setting:
                Intent intent = new Intent(this, DeviceSelectActivity.class);
                intent.putExtra("devicesVo", mDevicesList);
                intent.putExtra("type", 1);
                intent.putExtra("ShortcutsVo", mShortcuts);
                // The current devices and shortcut are passed along; the reply comes back under
                // request code 276.
                startActivityForResult(intent, 276);
                break;
            case R.id.select_icon:
                startActivityForResult(new Intent(this, ShortcutIconSelectActivity.class), 666);
                break;

        }
    }

    /**
     * The button shows loading from subscription until the chain ends with success or error.
     */
    private void addOrChangeShortcut() {
        addTaskList()
                .flatMap(shotIds ->getShortcut(shotIds))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mLoadingtextview.startLoading())
                .doFinally(() -> mLoadingtextview.stopLoading())
                .subscribe(
                        result -> setResultView(result.isOk(), result.getMsg()),
                        error -> setResultView(false, error.getMessage())
                );
    }

    private SingleSource<ResultData<String>> getShortcut(ArrayList<String> shotIds) {
        // Without a shortcut a new one is created; otherwise the edited one is updated with the
        // new name, icon and task ids.
        if(mShortcuts==null){
            return creatShortcut(shotIds);
        }
        return ShortcutListDataCenter.getInstance().changeShortcutsNaneIcon(mShortcuts, getChangeShortcutVo(shotIds))
                .map( result -> result);
    }

    private void setFastIcon(int iconId) {
        // The icon is looked up by drawable name, so intId must match an "icon_" resource in this
        // package; getIdentifier returns 0 when none matches.
        String iconStrring = "icon_" + iconId;
        int id = getResources().getIdentifier(iconStrring, "drawable", getPackageName());
        mIconImageView.setImageResource(id);
    }
}
