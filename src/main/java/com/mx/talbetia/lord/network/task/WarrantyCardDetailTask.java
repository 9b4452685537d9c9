/*
 * Posts a JSON body to Constant.SERVER_URL in the background and parses the reply into code and
 * WARRANTY_CARD. It then reports the outcome on the UI thread to the callback that was passed to
 * execute. Callers should read code and the list only after onSucceed, because both are written on
 * the background thread before onPostExecute runs.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 查询保修卡：把 json 发给商城服务器，解析出 code 和保修卡列表。
 */
public class WarrantyCardDetailTask extends AsyncTask<TaskCallback, Void, Boolean> {

    private String message;
    private Context context;
    private ViewGroup layout;
    private String json;
    private TaskCallback callback;

    public int code;
    public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;

    public WarrantyCardDetailTask(String message, Context context, ViewGroup layout, String json) {
        this.message = message;
        this.context = context;
        this.layout = layout;
        this.json = json;
    }

    @Override
    protected Boolean doInBackground(TaskCallback... callbacks) {
        // At least one callback must be passed to execute, because this index is read outside the
        // try block.
        callback = callbacks[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            String result;
            try (InputStream in = connection.getInputStream()) {
                result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            LinkedHashTreeMap<String, Object> map = (LinkedHashTreeMap<String, Object>) JsonHelper.fromJson(result);
            // Reads code through its string form, so "1000" becomes 1000. A missing code gives
            // "null", which throws and makes the task fail.
            code = Integer.valueOf(String.valueOf(map.get("code")));
            // A reply without data leaves WARRANTY_CARD null while the task still succeeds, so
            // callers must check code first.
            WARRANTY_CARD = (ArrayList<LinkedHashTreeMap<String, Object>>) map.get("data");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean succeed) {
        if (succeed) {
            callback.onSucceed();
        } else {
            callback.onFailed();
        }
    }
}
