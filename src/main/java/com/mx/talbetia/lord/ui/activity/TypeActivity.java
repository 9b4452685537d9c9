/*
 * Shows a two-level category browser for one top-level category taken from the shared
 * Database.TYPE_LIST, chosen by the "position" extra. The left list shows that category's
 * "children", and the right list shows the children of whichever left row was last clicked,
 * starting with the first row. Both lists read the same maps. Any sub-entry that can't be opened
 * further starts CommonGoodsListActivity with its name and id. The list three is changed in place,
 * so adapter2 only needs notifyDataSetChanged to show new content.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity implements View.OnClickListener{

    //头部区块
    private View top;
    private RelativeLayout left_return_btn;
    private TextView the_title;
    private TextView title_name;

    //第一个物件
    private ListView left_listView, right_listView;
    /**
     * adapter1 drives the left list over two and remembers the highlighted row; adapter2 drives
     * the right list over three.
     */
    private TypeAdapter adapter1, adapter2;

    //上个页面传来的值
    private int position;

    /**
     * Holds the entries shown on the right. Every refill reuses this same instance, because
     * adapter2 keeps a reference to it.
     */
    private ArrayList<LinkedHashTreeMap<String, Object>> three;
    /**
     * The "children" list of the chosen top-level entry; a left-row index is used directly as an
     * index into this list.
     */
    private ArrayList<LinkedHashTreeMap<String, Object>> two;

    /* 初始化控件 */
    private void initview(){
        top = findViewById(R.string.website);
        top.setBackgroundColor(HomeActivity.TITLE_COLOR);
        left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
        left_return_btn.setVisibility(View.VISIBLE);
        the_title = (TextView) findViewById(com.mx.store54831.R.id.the_title);
        the_title.setVisibility(View.GONE);
        title_name = (TextView) findViewById(com.mx.store54831.R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        title_name.setText(getResources().getString(com.mx.store4247.R.id.todays_recommendation_gallery));

        left_return_btn.setOnClickListener(this);
        left_listView = (ListView) findViewById(com.mx.store54831.R.id.left_listview);
        right_listView = (ListView) findViewById(com.mx.store54831.R.id.right_listview);

        three = new ArrayList<LinkedHashTreeMap<String,Object>>();
        // position must be a valid index into Database.TYPE_LIST; onCreate sets it before this
        // runs.
        two = Database.TYPE_LIST.get(position).get("children");
        adapter1 = new TypeAdapter(two, 1);
        left_listView.setAdapter(adapter1);

        // The right list is prefilled from the first left entry only when that entry has a
        // non-empty "children" list; otherwise the right list gets no adapter until the first left
        // click.
        if((two) != null && ((ArrayList<LinkedHashTreeMap<String,Object>>) two.get(0).get("children")) != null && ((ArrayList<LinkedHashTreeMap<String,Object>>) two.get(0).get("children")).size() != 0){
            for(int i = 0; i < ((ArrayList<LinkedHashTreeMap<String,Object>>) two.get(0).get("children")).size(); i++){
                three.add(i, ((ArrayList<LinkedHashTreeMap<String,Object>>) two.get(0).get("children")).get(i));
            }
            if (adapter2 == null) {
                adapter2 = new TypeAdapter(three, 2);//第一个二级分类界面的adapter
                right_listView.setAdapter(adapter2);
            }else{
                adapter2.notifyDataSetChanged();
            }
        }
        left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The inner position is the clicked left row, not the field; it is stored so
                // adapter1 can mark that row when redrawn.
                adapter1.setbiaoshi(position);
                adapter1.notifyDataSetChanged();

                ArrayList<LinkedHashTreeMap<String, Object>> children = (ArrayList<LinkedHashTreeMap<String, Object>>) two.get(position).get("children");
                three.removeAll(three);//移除所有元素，否则左边再次点击的时候这个集合全是重复的元素
                for(int i = 0;i < children.size();i++){
                    three.add(i, children.get(i));//为ONITEM所点击的这个父目录里找到子目录并添加进集合中
                }

                // The adapter is created here when startup skipped it because the first left entry
                // had no children.
                if (adapter2 == null) {
                    adapter2 = new TypeAdapter(three, 2);
                    right_listView.setAdapter(adapter2);
                }else{
                    adapter2.notifyDataSetChanged();
                }

                // A left entry with no children leaves the right list empty and opens the goods
                // list directly; clicking such a row at index 2 sends two.get(2)'s "name" and "id"
                // as strings, with "from" set to 0.
                if(children.size() == 0){
                    Intent intent = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
                    intent.putExtra("name", two.get(position).get("name").toString());
                    intent.putExtra("from", 0);
                    intent.putExtra("cid", two.get(position).get("id").toString());
                    startActivity(intent);
                }

            }
        });
        right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each right row opens the goods list for its own sub-category, using the same
                // extras as a childless left row.
                Intent intent = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
                intent.putExtra("name", three.get(position).get("name").toString());
                intent.putExtra("from", 0);
                intent.putExtra("cid", three.get(position).get("id").toString());
                startActivity(intent);
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.type_layout);
        // A missing extra falls back to 0, the first category; this must run before initview,
        // which reads position.
        position = getIntent().getIntExtra("position",0);
        initview();

    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Back button: plays the zoom animation on the button, then closes the screen.
            case R.string.yixin_client_inavailable:
                ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75F);
                finish();
                break;
            default:
                break;
        }

    }
}
