/*
 * Writes document records through FileScreenUtil.writeJson under ocr_cache, opens the document
 * page of MainActivity, and checks list order, the count, the screen each kind opens, and renaming
 * and deleting. shown joins the tv_name texts of the attached rows with spaces after idling, so
 * one string compares the whole visible order. Each record points to a one-byte jpg in the files
 * dir, which delete is expected to remove. A pause and resume after each change checks that the
 * order survives a reload.
 */
package com.quameno.ocking.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.activitys.main.MainActivity;
import com.quameno.ocking.activitys.mine.IdCardA4Activity;
import com.quameno.ocking.activitys.mine.MostImageActivity;
import com.quameno.ocking.activitys.mine.OcrTableActivity;
import com.quameno.ocking.activitys.mine.OcrTextActivity;
import com.quameno.ocking.activitys.mine.OcrTextActivityTest;
import com.quameno.ocking.activitys.mine.TranslateTextActivity;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.utils.FileScreenUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class FileFragmentTest extends AppTest {

    /**
     * Kept so tests can pause and resume the same activity after a change.
     */
    private ActivityController<MainActivity> controller;
    private RecyclerView list;


    /** Saves records the way the result screens do, oldest first, and opens 我的文档. */
    private void open(String... names) throws Exception {
        // Records are written in name order, so the last name is the newest. docType cycles 1 to 5
        // by index, so "table" at index 4 gets 5.
        for (int i = 0; i < names.length; i++) {
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), names[i] + ".jpg");
            Files.write(picture.toPath(), new byte[]{1});
            MyDocResultBean bean = new MyDocResultBean();
            bean.setDocName(names[i]);
            bean.setDocType(i % 5 + 1);
            bean.setImagePathList(new ArrayList<>(Arrays.asList(picture.getPath())));
            FileScreenUtil.writeJson(RuntimeEnvironment.getApplication(), new Gson().toJson(bean), "ocr_cache", true);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Switches to the document page with a null view. Idling lets the fragment load its
        // records before the list is looked up.
        controller.get().goMineDoc(null);
        idle();
        list = controller.get().findViewById(R.id.rv_main);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown() {
        idle();
        StringBuilder names = new StringBuilder();
        // Only attached children are read, so a row counts only once it has been laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private static String toast() {
        idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }


    @Test
    public void recordsShowNewestFirstAndEachKindOpensItsScreen() throws Exception {
        open("text", "card", "scan", "translation", "table");
        // The rows come out in the reverse of the write order.
        assertEquals("table translation scan card text", shown());
        assertEquals("我的文档（5个）", ((TextView) controller.get().findViewById(R.id.tv_num)).getText().toString());
        // Screens in row order, which runs from docType 5 down to 1 because the rows are reversed.
        // The first row, "table", has type 5 and opens OcrTableActivity.
        Class<?>[] screens = {OcrTableActivity.class, TranslateTextActivity.class, MostImageActivity.class,
                IdCardA4Activity.class, OcrTextActivity.class};
        for (int i = 0; i < screens.length; i++) {
            list.getChildAt(i).performClick();
            Intent opened = OcrTextActivityTest.started(screens[i]);
            // Every screen is expected to receive the mineDoc extra with the value "mineDoc".
            assertEquals("mineDoc", opened.getStringExtra("mineDoc"));
        }
    }

    @Test
    public void renameAndDeleteKeepTheOrder() throws Exception {
        open("a", "b", "c");
        // In edit mode, delete with nothing selected only shows a toast.
        controller.get().findViewById(R.id.tv_edit).performClick();
        controller.get().findViewById(R.id.ll_del).performClick();
        assertEquals("请选择文档", toast());

        // rename b: an empty name is refused
        list.getChildAt(1).performClick();
        controller.get().findViewById(R.id.ll_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.et_input);
        assertEquals("b", input.getText().toString());
        // A single space is refused as an empty name, and the dialog stays open.
        input.setText(" ");
        rename.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入文件名", toast());
        assertTrue(rename.isShowing());
        input.setText("b2");
        // The 900 ms wait separates the two confirm clicks in real time; HomeFragmentTest notes
        // that taps within 800 ms count as a double tap.
        Thread.sleep(900);
        rename.findViewById(R.id.btn_confirm).performClick();
        assertFalse(rename.isShowing());
        // The renamed record keeps its place in the list.
        assertEquals("c b2 a", shown());
        controller.pause().resume();
        assertEquals("c b2 a", shown());

        // delete c after the confirmation
        list.getChildAt(0).performClick();
        controller.get().findViewById(R.id.ll_del).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete click only shows a confirmation, so the list is unchanged until tv_sure is
        // clicked.
        assertEquals("c b2 a", shown());
        confirm.findViewById(R.id.tv_sure).performClick();
        assertEquals("b2 a", shown());
        // Deleting the record also removes its picture file.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "c.jpg").exists());
        controller.pause().resume();
        assertEquals("b2 a", shown());
    }
}
