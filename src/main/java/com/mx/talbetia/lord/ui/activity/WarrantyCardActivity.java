/*
 * Fetches the signed-in user's warranty cards and lists them, with an expandable repair history
 * for each card. When the "from" extra is "myactivity", initview sends a "UFIXS" request built
 * from Constant.UID and the stored token through WarrantyCardDetailTask. The callbacks then show
 * either the "no warranty card" button or the list, and pass the result to UnNetWork. MyAdapter
 * binds each card's fields and an online or offline icon. It also wires a pair of buttons that
 * expand or collapse that card's repair records. Record rows are inflated only the first time the
 * section opens.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class WarrantyCardActivity extends BaseActivity implements View.OnClickListener {

    /** 头部区块 */
    private View top;
    private RelativeLayout left_return_btn;
    private TextView the_title;
    private TextView title_name;

    /**
     * Created on the first query and reused afterwards; both callbacks hand it the current card
     * list and the warranty_card container id.
     */
    private UnNetWork netWork;

    private ListView listView;

    /** 适配器 */
    private MyAdapter adapter;

    /** 注意！所有“查询保修卡”类型的动作，请用此数组。 */
    private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;

    /** 上个页面传过来的值 */
    private String FROM;

    /** 没有保修卡时显示 */
    private Button no_warranty_card;

    /**
     * Requires FROM to be set first, because it compares FROM directly.
     */
    private void initview(){
        top = findViewById(R.string.website);
        top.setBackgroundColor(HomeActivity.TITLE_COLOR);
        left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
        left_return_btn.setVisibility(View.VISIBLE);
        the_title = (TextView) findViewById(com.mx.store54831.R.id.the_title);
        the_title.setVisibility(View.VISIBLE);
        the_title.setText(getResources().getString(com.mx.store4247.R.id.free_shipping_line));
        title_name = (TextView) findViewById(com.mx.store54831.R.id.title_name);
        title_name.setVisibility(View.GONE);

        listView = (ListView) findViewById(com.mx.store54831.R.id.result_bxk_listview);// listview

        no_warranty_card= (Button) findViewById(com.mx.store54831.R.id.no_warranty_card);

        // Only the "myactivity" entry sends a query here; for any other value no request is made
        // and the list stays without an adapter.
        if(FROM.equals("myactivity")){
            String token = "";
            // The token stays an empty string unless USER_MAP holds a non-empty "token", so the
            // request is still sent for users without one.
            if(Database.USER_MAP != null && Database.USER_MAP.get("token") != null && Database.USER_MAP.get("token").length() != 0){
                token = Database.USER_MAP.get("token");
            }
            //获取“保修卡”
            getWarrantyCardDetails("", Constant.UID, token, getResources().getString(com.mx.store4247.R.id.search_clean_word), null);
        }

        left_return_btn.setOnClickListener(this);
    }

    /* 查询保修卡方法
     * uid 用户id
     * token 用户token */
    public void getWarrantyCardDetails(String warrantycode, String uid, String token, String ranks, ViewGroup layout){
        // Repeated queries share one UnNetWork instead of creating a new one each time.
        if(netWork == null){
            netWork = new UnNetWork();
        }
        // The parameters are nested under "param" next to the request name, giving JSON of the
        // shape {"request":"UFIXS","param":{"uid":…,"token":…}}.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("uid", uid);
        param.put("token", token);
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("request", "UFIXS");
        request.put("param", param);
        final String json = JsonHelper.toJson(request);

        // The task receives the serialized JSON and the warranty_card container; onSucceed reads
        // its results back from the task's WARRANTY_CARD and code fields.
        final WarrantyCardDetailTask detailTask = new WarrantyCardDetailTask("", this, (ViewGroup) findViewById(com.mx.store54831.R.id.warranty_card), json);
        detailTask.execute(new TaskCallback[] { new TaskCallback() {// 匿名内部类

            @Override
            public void onFailed() {
                // Failure switches to the empty state and shows a toast. It still reports to
                // netWork, passing whatever WARRANTY_CARD currently holds, which is null before
                // any success.
                no_warranty_card.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                Toast.makeText(WarrantyCardActivity.this, getResources().getString(com.mx.store4247.R.id.goods_add), Toast.LENGTH_SHORT).show();
                netWork.setNetWorkParameter(null, com.mx.store54831.R.id.warranty_card, WARRANTY_CARD,1);
            }

            @Override
            public void onSucceed() {
                WARRANTY_CARD = detailTask.WARRANTY_CARD;
                // Code 1001 shows the empty-state button, and 1000 shows the list. Any other code
                // leaves both views as they were but still stores the returned list.
                if(detailTask.code == 1001){
                    no_warranty_card.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }else if(detailTask.code == 1000){
                    no_warranty_card.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // The first successful result builds the adapter; later ones only ask it to
                    // redraw.
                    if(adapter == null) {
                        adapter = new MyAdapter(WarrantyCardActivity.this, WARRANTY_CARD, FROM);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs for every successful response, whatever its code.
                netWork.setNetWorkParameter(null, com.mx.store54831.R.id.warranty_card, WARRANTY_CARD,1);
            }
        } });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.warranty_card);
        // Reads the extra as a plain String; it must be set before initview, which branches on it.
        FROM = (String) getIntent().getExtras().get("from");
        initview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.string.yixin_client_inavailable:
                // Back button: plays the zoom animation on the button, then closes the screen.
                ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75F);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Binds one row per card map from the list passed in; from decides how many rows are reported.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        private ArrayList<LinkedHashTreeMap<String, Object>> list;

        /** 上个页面传过来的值 */
        private String from;

        /**
         * Keeps the caller's list reference and the entry value used by getCount.
         */
        public MyAdapter(Context context, ArrayList<LinkedHashTreeMap<String, Object>> list, String from) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
            this.from = from;
        }

        /** 添加保修卡记录 */
        public void addRecords(final ArrayList<LinkedHashTreeMap<String, Object>> RECORD, final TextView warranty_record, final LinearLayout warranty_record_lay, final LinearLayout have_record, Button but_hidden){
            // Opening the section greys the label and shows the record area. Rows are inflated
            // only while have_record is empty, so repeated clicks don't add copies.
            warranty_record.setOnClickListener(new View.OnClickListener() {//查看记录按钮监听

                @Override
                public void onClick(View v) {
                    warranty_record.setText(getResources().getString(com.mx.store4247.R.id.item_information_title));
                    warranty_record.setBackgroundColor(Color.LTGRAY);
                    warranty_record.setTextColor(Color.WHITE);
                    warranty_record_lay.setVisibility(View.VISIBLE);

                    // Each record adds one row showing "addtime" and "info". Because the values
                    // are joined with "", a missing value appears as the text "null".
                    if(RECORD != null && !RECORD.equals("")){
                        if(have_record.getChildCount() <= 0){
                            LayoutInflater inflater = getLayoutInflater();
                            for (int i = 0,len = RECORD.size(); i < len; i++) {
                                View view = inflater.inflate(com.mx.store4247.R.layout.warranty_card_record, null);
                                TextView record_warranty_time = (TextView) view.findViewById(com.mx.store54831.R.id.record_warranty_time);
                                TextView record_warranty_describe = (TextView) view.findViewById(com.mx.store54831.R.id.record_warranty_describe);
                                record_warranty_time.setText(RECORD.get(i).get("addtime") + "");
                                record_warranty_describe.setText(RECORD.get(i).get("info") + "");
                                have_record.addView(view);
                            }
                        }
                    }else{
                        // A null RECORD adds a single row with its "no record" text made visible.
                        if(have_record.getChildCount() <= 0){
                            View view = getLayoutInflater().inflate(com.mx.store4247.R.layout.warranty_card_record, null);
                            TextView no_record_warranty = (TextView) view.findViewById(com.mx.store54831.R.id.no_record_warranty);
                            no_record_warranty.setVisibility(View.VISIBLE);
                            no_record_warranty.setText(getResources().getString(com.mx.store4247.R.id.order_detial_listview));
                            have_record.addView(view);
                        }
                    }
                }
            });
            // Hiding restores the label text, orange selector and grey 0xff838281 text that
            // getView sets on bind, then collapses the section.
            but_hidden.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    warranty_record.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));
                    warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
                    warranty_record.setTextColor(0xff838281);
                    warranty_record_lay.setVisibility(View.GONE);
                }
            });

        }

        @Override
        public int getCount() {
            int num = 0;
            // For "qrcode" at most one row is shown, even if the list holds more; otherwise every
            // entry is shown. A null list gives 0 rows in both cases.
            if(from.equals("qrcode")){
                if(list != null){
                    num = 1;
                }
            }else{
                if(list != null){
                    num = list.size();
                }
            }
            return num;
        }

        @Override
        public Object getItem(int position) {
            // No bounds check; callers pass positions below getCount.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses the holder pattern: child views are looked up once per inflated row and then
            // reused through the view's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(com.mx.store4247.R.layout.warranty_card_children, null);
                holder.image_view = (ImageView) convertView.findViewById(com.mx.store54831.R.id.image_view);// 线上/线下图标
                holder.product_name = (TextView) convertView.findViewById(com.mx.store54831.R.id.product_name);// 产品名字
                holder.product_labeling = (TextView) convertView.findViewById(com.mx.store54831.R.id.product_labeling);// 产品标签
                holder.starting_time = (TextView) convertView.findViewById(com.mx.store54831.R.id.starting_time);// 开始时间
                holder.warranty_time = (TextView) convertView.findViewById(com.mx.store54831.R.id.warranty_time);// 保修时间
                holder.product_description = (TextView) convertView.findViewById(com.mx.store54831.R.id.product_description);// 产品详细描述
                holder.warranty_record = (TextView) convertView.findViewById(com.mx.store54831.R.id.warranty_record);// 查看维修记录
                holder.warranty_record_lay = (LinearLayout) convertView.findViewById(com.mx.store54831.R.id.warranty_record_lay);// 维修记录的整体
                holder.have_record = (LinearLayout) convertView.findViewById(com.mx.store54831.R.id.have_record);// 有维修记录的整体
                holder.but_hidden = (Button) convertView.findViewById(com.mx.store54831.R.id.but_hidden);// 隐藏按钮
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label and record section are reset to their collapsed state on every bind,
            // because a recycled row may have been left expanded.
            holder.warranty_record.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));
            holder.warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
            holder.warranty_record.setTextColor(0xff838281);
            holder.warranty_record_lay.setVisibility(View.GONE);

            /* 填数据的地方 */
            if(this.list.get(position).get("goods_name") != null){
                // Each text field is set only when its key is present in the card map.
                holder.product_name.setText(String.valueOf(this.list.get(position).get("goods_name")));
            }
            if(this.list.get(position).get("good_unique") != null){
                holder.product_labeling.setText(String.valueOf(this.list.get(position).get("good_unique")));
            }
            if(this.list.get(position).get("addtime") != null){
                holder.starting_time.setText(String.valueOf(this.list.get(position).get("addtime")));
            }
            if(this.list.get(position).get("warrant") != null){
                // "warrant" is parsed as a float and truncated, so "12.0" and "12.9" both show 12,
                // followed by a tab and the unit string.
                int warranty = (int) Float.parseFloat(String.valueOf(this.list.get(position).get("warrant")));
                holder.warranty_time.setText(warranty + "\t" + getResources().getString(com.mx.store4247.R.id.integral_price_2));
            }
            if(this.list.get(position).get("description") != null){
                holder.product_description.setText(String.valueOf(this.list.get(position).get("description")));
            }

            // The icon is cleared first; a "gid" of 0 selects the offline icon, and any other or
            // missing gid selects the online icon.
            holder.image_view.setImageResource(0);
            if(this.list.get(position).get("gid") != null && Integer.valueOf(String.valueOf(this.list.get(position).get("gid"))) == 0){
                holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
            }else{
                holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
            }

            // 没有维修记录时传 null
            ArrayList<LinkedHashTreeMap<String, Object>> RECORD = null;
            // An empty m_log list is turned into null so addRecords takes the "no record" branch.
            if(this.list.get(position).get("m_log") != null && !this.list.get(position).get("m_log").equals("")){
                // "m_log" is cast to a list of record maps; the size check below depends on that
                // cast.
                LinkedHashTreeMap<String, Object> obj = this.list.get(position);
                if(obj != null && !obj.equals("")){
                    RECORD = (ArrayList<LinkedHashTreeMap<String, Object>>)obj.get("m_log");
                    if(RECORD.size() <= 0){
                        RECORD = null;
                    }
                }
            }

            // Old record views are removed before rebinding, because addRecords only inflates into
            // an empty container.
            holder.have_record.removeAllViews();
            // Listeners are re-registered on every bind so they act on this row's records and
            // views, not those of the row the view was recycled from.
            addRecords(RECORD, holder.warranty_record, holder.warranty_record_lay, holder.have_record, holder.but_hidden);

            return convertView;
        }

        /**
         * Holds one row's child views, stored as the row's tag.
         */
        public final class ViewHolder {
            public ImageView image_view;
            public TextView product_name;
            public TextView product_labeling;
            public TextView starting_time;
            public TextView warranty_time;
            public TextView product_description;
            public TextView warranty_record;
            public LinearLayout warranty_record_lay;
            public LinearLayout have_record;
            public Button but_hidden;
        }

    }

}
