/*
 * Runs a single app screen under Robolectric from the command line, chosen by system properties,
 * and prints what it shows to standard output. With screen=warranty it sets the signed-in user,
 * opens WarrantyCardActivity and waits for the network result before printing the title, the
 * no-card text, the latest toast and every card row. With any other value it loads a category tree
 * from a JSON file into Database.TYPE_LIST, opens TypeActivity at a position, and prints the title
 * and both lists. Static state in Constant and Database is set before each activity is built.
 */
package com.mx.talbetia.lord;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.TypeActivity;
import com.mx.talbetia.lord.ui.activity.WarrantyCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start of the app under its host, Robolectric: does the host's and the previous page's part,
 * starts one screen and prints what it shows. See README.md for the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        if ("warranty".equals(System.getProperty("screen"))) {
            // These defaults match WarrantyCardActivityTest: uid 7 and from "myactivity".
            Constant.UID = System.getProperty("uid", "7");
            Database.USER_MAP = new HashMap<String, String>();
            Database.USER_MAP.put("token", System.getProperty("token", ""));
            Intent intent = new Intent().putExtra("from", System.getProperty("from", "myactivity"));
            WarrantyCardActivity activity = Robolectric.buildActivity(WarrantyCardActivity.class, intent).setup().get();
            ListView list = activity.findViewById(R.id.result_bxk_listview);
            View noCard = activity.findViewById(R.id.no_warranty_card);
            // Polls for at most 100 rounds of 100 ms, about 10 s, until the list has an adapter or
            // the no-card view shows. Each idle runs the work posted to the main looper, such as
            // the network task's result.
            for (int i = 0; i < 100 && list.getAdapter() == null && noCard.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            print(activity, R.id.the_title);
            if (noCard.getVisibility() == View.VISIBLE) {
                System.out.println("[" + ((TextView) noCard).getText() + "]");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                ImageView icon = row.findViewById(R.id.image_view);
                // Any icon that was not built from R.drawable.offline is printed as online.
                System.out.print(shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.offline ? "(offline)" : "(online)");
                for (int id : new int[] {R.id.product_name, R.id.product_labeling, R.id.starting_time, R.id.warranty_time, R.id.product_description}) {
                    System.out.print(" | " + ((TextView) row.findViewById(id)).getText());
                }
                System.out.println();
            }
        } else {
            String json = new String(Files.readAllBytes(Paths.get(System.getProperty("types", "stubs/types.json"))), "UTF-8");
            // The raw cast fits the parsed top-level array into TYPE_LIST's nested generic type
            // without a check.
            Database.TYPE_LIST = (ArrayList) JsonHelper.fromJson(json);
            // position picks the top-level category. A property that is not a number throws
            // NumberFormatException.
            Intent intent = new Intent().putExtra("position", Integer.parseInt(System.getProperty("position", "0")));
            TypeActivity activity = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
            print(activity, R.id.title_name);
            printRows("left", activity.findViewById(R.id.left_listview));
            printRows("right", activity.findViewById(R.id.right_listview));
        }
    }

    private static void print(android.app.Activity activity, int id) {
        System.out.println("== " + ((TextView) activity.findViewById(id)).getText() + " ==");
    }

    private static void printRows(String name, ListView list) {
        System.out.print(name + ":");
        // The adapter is checked on every round, so a list without one prints only its label.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            System.out.print(" [" + ((TextView) list.getAdapter().getView(i, null, list)).getText() + "]");
        }
        System.out.println();
    }
}
