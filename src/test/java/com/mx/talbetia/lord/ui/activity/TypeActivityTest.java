/*
 * Tests TypeActivity against a small category tree. The intent's position picks a top-level
 * category, the left list shows its children with the chosen one marked, and the right list shows
 * the chosen child's children. Tapping a left row moves the mark and replaces the right list.
 * Tapping a right row, or a left row that has no children, opens CommonGoodsListActivity for that
 * category.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {

    /**
     * Phones has three children, and the third has an empty children list. TV has one child.
     * Single quotes keep the literal readable and are turned into double quotes before parsing.
     */
    private static final String TREE = "[{'id':1,'name':'Phones','children':["
            + "{'id':11,'name':'Smartphones','children':[{'id':111,'name':'Android'},{'id':112,'name':'iOS'}]},"
            + "{'id':12,'name':'Cases','children':[{'id':121,'name':'Leather'}]},"
            + "{'id':13,'name':'Gift cards','children':[]}]},"
            + "{'id':2,'name':'TV','children':[{'id':21,'name':'LED','children':[{'id':211,'name':'4K'}]}]}]";

    @Before
    public void loadTree() {
        // Runs before every test, so each test starts from the same static tree.
        Database.TYPE_LIST = (ArrayList) JsonHelper.fromJson(TREE.replace('\'', '"'));
    }

    private static TypeActivity open(Intent intent) {
        return Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
    }

    private static ListView list(TypeActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private static void tap(ListView list, int position) {
        // Passes position as both the position and the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int background(ListView list, int position) {
        // The cast requires the row's background to be a plain color.
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
    }

    @Test
    public void openShowsTitleAndChildrenOfThePosition() {
        // Position 1 is TV. Its only child, LED, fills the left list, and LED's children fill the
        // right list, since the first left row starts out chosen.
        TypeActivity activity = open(new Intent().putExtra("position", 1));
        assertEquals(HomeActivity.TITLE_COLOR, ((ColorDrawable) activity.findViewById(R.string.website).getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.string.yixin_client_inavailable).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.the_title).getVisibility());
        assertEquals("Categories", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals(List.of("LED"), rows(list(activity, R.id.left_listview)));
        assertEquals(List.of("4K"), rows(list(activity, R.id.right_listview)));

        // Without the extra the screen opens at position 0, which is Phones.
        TypeActivity first = open(new Intent());
        assertEquals(List.of("Smartphones", "Cases", "Gift cards"), rows(list(first, R.id.left_listview)));
        assertEquals(List.of("Android", "iOS"), rows(list(first, R.id.right_listview)));
    }

    @Test
    public void tapLeftMarksItAndShowsItsChildren() {
        TypeActivity activity = open(new Intent());
        ListView left = list(activity, R.id.left_listview);
        // The test compares only the chosen row's color with the others, so it doesn't depend on
        // the exact colors.
        int chosen = background(left, 0);
        assertNotEquals(chosen, background(left, 1));

        // Cases has children, so the tap only updates both lists and starts no activity.
        tap(left, 1);
        assertEquals(chosen, background(left, 1));
        assertNotEquals(chosen, background(left, 0));
        assertEquals(List.of("Leather"), rows(list(activity, R.id.right_listview)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapRightOpensItsGoodsList() {
        TypeActivity activity = open(new Intent());
        tap(list(activity, R.id.right_listview), 1);
        // Right row 1 under Smartphones is iOS with id 112, so the goods list gets "iOS" as name
        // and "112" as cid.
        assertGoodsList(shadowOf(activity).getNextStartedActivity(), "iOS", "112");
    }

    @Test
    public void backZoomsAndCloses() {
        TypeActivity activity = open(new Intent());
        View back = activity.findViewById(R.string.yixin_client_inavailable);
        back.performClick();
        // The back view must both start a ScaleAnimation and finish the screen.
        assertTrue(back.getAnimation() instanceof ScaleAnimation);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leftTapsReplaceTheRightListAndALeafOpensItsGoodsList() {
        TypeActivity activity = open(new Intent());
        ListView left = list(activity, R.id.left_listview);
        tap(left, 1);
        tap(left, 0);
        // Going back to row 0 brings back Smartphones' children.
        assertEquals(List.of("Android", "iOS"), rows(list(activity, R.id.right_listview)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Gift cards has an empty children list, so the right list empties and the goods list
        // opens for the left row itself, with cid "13".
        tap(left, 2);
        assertEquals(List.of(), rows(list(activity, R.id.right_listview)));
        assertGoodsList(shadowOf(activity).getNextStartedActivity(), "Gift cards", "13");
    }

    private static void assertGoodsList(Intent intent, String name, String cid) {
        assertEquals(CommonGoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        // getIntExtra returns the -1 default when from is missing or not stored as an int, so this
        // also checks its type.
        assertEquals(0, intent.getIntExtra("from", -1));
        assertEquals(cid, intent.getStringExtra("cid"));
    }
}
