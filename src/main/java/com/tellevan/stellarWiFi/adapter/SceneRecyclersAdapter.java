/*
 * Fills a RecyclerView with a fixed set of lighting scenes read from string-array resources, each
 * row showing an image, a name, an explanation and one action button. Each bind reads the device's
 * current scene and tag from devicesData to decide the button label and, for the gradient and
 * twinkle rows, the colour appended to the name. Pressing the button sends either the row's scene
 * code or a plain CCT of 6500 to every device in the list through OneDeviceDataCenter. The choice
 * depends on the label set during binding. Tapping anywhere else on the row opens SceneActivity
 * with the device list, the device and the row position.
 */
package com.tellevan.stellarWiFi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.deviceactivity.SceneActivity;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.ChangeLamSceneVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SceneRecyclersAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Loaded by initData; scene_name and scene_name_explain are indexed by row position, while
     * scene_color is indexed by a scene code.
     */
    private String[] scene_color;
    private String[] scene_name;
    private String[] scene_name_explain;

    /**
     * Scene codes for the directly mapped rows, indexed by position and compared with the device's
     * current scene during binding.
     */
    int[] scene = MyConfig.Scene.SCENE_THE_FIRST_SIX;
    /**
     * Scene codes that count as the gradient row (position 6) and the twinkle row (position 7)
     * when matching the device's current scene.
     */
    Integer[] scene_gradual_change = MyConfig.Scene.SCENE_GRADUAL_CHANGE;
    Integer[] scene_twinkle = MyConfig.Scene.SCENE_TWINKLE;
    private DevicesVo devicesData;
    int[] drawableId;
    ArrayList<DevicesVo> devicesDataList=new ArrayList<>();

    public SceneRecyclersAdapter(Context context, DevicesVo devicesData, List<DevicesVo> devicesDataList) {
        this.context = context;
        this.devicesData = devicesData;
        // Copies the entries, so later changes to the caller's list do not change which devices
        // receive commands or are passed to SceneActivity.
        this.devicesDataList.addAll(devicesDataList);
        // Must run in the constructor, because getItemCount and every bind read the arrays it
        // fills.
        initData();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scene, viewGroup, false);

        return new SceneViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count comes from scene_name alone, so scene_name_explain and drawableId need at
        // least as many entries for onBindViewHolder to index them.
        return scene_name.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        ((SceneViewHolder)viewHolder).iv_scene_portrait.setBackgroundResource(drawableId[position]);
        ((SceneViewHolder)viewHolder).tv_button.setOnClickListener(v -> {
            // Listeners are set again on every bind, so a recycled holder acts on the position it
            // currently shows.
            clickButton(viewHolder,position);
        });
        ((SceneViewHolder)viewHolder).rl_root.setOnClickListener(v -> {
            clickRoot(viewHolder,position);
        });

        ((SceneViewHolder)viewHolder).tv_explain.setText(scene_name_explain[position]);
        bindQiuPaoLamp(viewHolder, position);
    }

    private void clickRoot(RecyclerView.ViewHolder viewHolder, int position) {
        Intent intent=new Intent(context,SceneActivity.class);
        // Sends the adapter's own copy of the device list, not the caller's list.
        intent.putExtra("devicesDataList",devicesDataList);
        intent.putExtra("devicesData",devicesData);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    private void clickButton(RecyclerView.ViewHolder viewHolder, int position) {
        SceneViewHolder sceneViewHolder = (SceneViewHolder) viewHolder;
        String str = sceneViewHolder.tv_button.getText().toString().trim();
        // The label written by setButton selects the action: the Enable text sends the row's
        // scene, and any other text resets the lamps.
        if (str.equals(context.getResources().getString(R.string.Enable))) {
            setScene(position, sceneViewHolder);
        } else {
            stopScene(sceneViewHolder);
        }
    }


    private void setScene(int position, SceneViewHolder sceneViewHolder)  {

        // Maps the row to a scene code first. For example, with eight names, row 6 sends 1 and row
        // 3 sends scene[3].
        int scene = setTargetScene(position);
            ChangeLamSceneVo changeLamSceneVo = new ChangeLamSceneVo(scene, 550);
            OneDeviceDataCenter.getInstance().setScenes(devicesDataList, changeLamSceneVo).observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        // doFinally clears the spinner after success, error or disposal. The label
                        // itself changes only when the row is bound again.
                        sceneViewHolder.tv_button.stopLoading();
                    }).doOnSubscribe(disposable -> {
                sceneViewHolder.tv_button.startLoading();
            }).subscribe();

    }

    private void stopScene(SceneViewHolder sceneViewHolder) {

            // Sends a CCT of 6500 to every listed device, with the same spinner handling as
            // setScene.
            OneDeviceDataCenter.getInstance().setAllLampCCT(devicesDataList, 6500)
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {sceneViewHolder.tv_button.stopLoading(); }).doOnSubscribe(disposable -> {sceneViewHolder.tv_button.startLoading();}).subscribe();

    }

    private void bindQiuPaoLamp(RecyclerView.ViewHolder viewHolder, int position) {
        String name = scene_name[position];
            // Rows before the last two match one scene code each. With no current scene, setButton
            // is not called, so a recycled holder keeps its previous label.
            if (position < scene_name.length - 2) {
                if(devicesData.getParameter().getScene()!=null){
                    setButton(viewHolder, scene[position] == devicesData.getParameter().getScene(), position);
                }

            } else {
                if (position == 6) {
                    // getScene returns an Integer, and the colour lookup below runs only on a
                    // match. For example, a current scene of 5 found in SCENE_GRADUAL_CHANGE gives
                    // the name plus "(" + scene_color[5] + ")".
                    boolean b = Arrays.asList(scene_gradual_change).contains(devicesData.getParameter().getScene());
                    if (b) {
                        // The scene code is used as an index into scene_color, so every code in
                        // these sets must be smaller than that array's length.
                        name += "(" + scene_color[devicesData.getParameter().getScene()] + ")";
                    } else {
                        name += MyConfig.Scene.DEFAULT_GRADIENT_COLOR;
                    }
                    ((SceneViewHolder) viewHolder).tv_name.setText(name);
                    setButton(viewHolder, b, position);
                } else if (position == 7) {
                    boolean b = Arrays.asList(scene_twinkle).contains(devicesData.getParameter().getScene());
                    if (b) {
                        name += "(" + scene_color[devicesData.getParameter().getScene()] + ")";
                    } else {
                        name += MyConfig.Scene.DEFAULT_FLICKER_COLOR;
                    }
                    ((SceneViewHolder) viewHolder).tv_name.setText(name);
                    setButton(viewHolder, b, position);
                }
            }

        ((SceneViewHolder) viewHolder).tv_name.setText(name);
    }

    private int setTargetScene( int position) {
        int scene = 0;
        // With eight names, positions 0 to 5 read the scene array, position 6 gives 1 and position
        // 7 gives 12. Other lengths send any remaining tail row to 0.
        if(position<scene_name.length-2){
            scene = this.scene[position];
        }else{
            if(position==7){
                scene=12;
            }else if(position==6){
                scene=1;
            }else{
                scene=0;
            }
        }
        return scene;
    }

    private void setButton(RecyclerView.ViewHolder viewHolder, boolean b, int position) {
        // The stop label appears only when the row's scene is active and the device's tag equals
        // 3; any other case shows Enable with the blue style.
        if (b&&devicesData.getParameter().getTag()== 3) {
            ((SceneViewHolder) viewHolder).tv_button.setText(R.string.discontinuation);
            ((SceneViewHolder) viewHolder).tv_button.setTextColor(context.getResources().getColor(R.color.text_color_redr_to_write));
            ((SceneViewHolder) viewHolder).tv_button.setBackgroundResource(R.drawable.btn_selector_gray);
        } else {
            ((SceneViewHolder) viewHolder).tv_button.setText(R.string.Enable);
            ((SceneViewHolder) viewHolder).tv_button.setTextColor(context.getResources().getColor(R.color.text_color_writer_to_bule));
            ((SceneViewHolder) viewHolder).tv_button.setBackgroundResource(R.drawable.btn_selector_bule);

        }
    }

    private void initData() {
        scene_color = context.getResources().getStringArray(R.array.scenes2);
        scene_name = context.getResources().getStringArray(R.array.scene_name);
        scene_name_explain = context.getResources().getStringArray(R.array.scene_name_explain);

        // Row images, one per position; the last two rows share the same image.
        drawableId = new int[]{
                R.drawable.preset_img_small_light_1,
                R.drawable.preset_img_small_light_2, R.drawable.preset_img_small_light_3,
                R.drawable.preset_img_small_light_4, R.drawable.preset_img_small_light_5,
                R.drawable.preset_img_small_light_6, R.drawable.preset_img_small_light_7,
                R.drawable.preset_img_small_light_7,
        };
    }


    /**
     * Caches the item_scene child views; the layout's tv_button must be a LoadingTextView for the
     * cast to hold.
     */
    class SceneViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_scene_portrait;
        public TextView tv_name;
        public TextView tv_explain;
        public LoadingTextView tv_button;
        RelativeLayout rl_root;

        public SceneViewHolder(View view) {
            super(view);
            iv_scene_portrait = (ImageView) view.findViewById(R.id.iv_scene_portrait);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_explain = (TextView) view.findViewById(R.id.tv_explain);
            tv_button = (LoadingTextView) view.findViewById(R.id.tv_button);
            rl_root=view.findViewById(R.id.rl_root);
        }
    }
}
