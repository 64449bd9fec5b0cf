/*
 * Shows a 3-column grid of 44 icons and returns the tapped icon's number as the activity result.
 * onCreate builds the names icon_1 through icon_44 and then sets up the list. The adapter resolves
 * each name to a drawable at bind time. A tap parses the number back out of the name, puts it in
 * the result intent under intId, and finishes the activity.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.TitleBarActivity;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.view.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShortcutIconSelectActivity extends TitleBarActivity {

    @BindView(R.id.rv)RecyclerView rv;
    /**
     * Each entry is a drawable name of the form icon_N. Both the adapter and the click handler
     * read from this list.
     */
    List<String> icons=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_icon_select);
        setTitle(null);
        // Fills names icon_1 to icon_44 inclusive; the upper bound must match the drawables
        // actually present.
        for (int i=1;i<=44;i++){
            icons.add("icon_"+i);
        }
        initListView();
    }

    private void initListView(){
        GridLayoutManager manager=new GridLayoutManager(this,3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.ss_icon_item,parent,false);
                final RecyclerView.ViewHolder holder=new RecyclerView.ViewHolder(view) {};
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition can return -1 while the item is being removed or
                        // rebound, so the range check prevents an index error.
                        int position=holder.getAdapterPosition();
                        if(position<0||position>=icons.size()){
                            return;
                        }
                        // Strips the icon_ prefix and parses the rest, for example icon_12 becomes
                        // 12.
                        int intId=Integer.parseInt(icons.get(position).substring("icon_".length()));
                        Intent intent=new Intent();
                        intent.putExtra("intId",intId);
                        setResult(TitleBarActivity.RESULT_OK,intent);
                        finish();
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String icon=icons.get(position);
                ImageView iv=(ImageView)holder.itemView;
                // Looks the drawable up by name at runtime, so the images must be named exactly as
                // in the icons list.
                int resId= getResources().getIdentifier(icon,"drawable",getPackageName());
                iv.setImageResource(resId);
            }

            @Override
            public int getItemCount() {
                return icons.size();
            }
        });
        // Draws 1dp grid dividers in color c10 between the cells.
        GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration(DisplayUtil.dip2px(this,1.0F),
                getResources().getColor(R.color.c10));
        rv.addItemDecoration(itemDecoration);
    }
}
