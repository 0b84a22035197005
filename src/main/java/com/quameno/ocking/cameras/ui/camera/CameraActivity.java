/*
 * Collects pictures into pathList and shows them in a ViewPager. Each picture is either written by
 * the camera app into a file shared through a FileProvider, or copied from an image picked in the
 * gallery. When done, it starts ManyCropActivity with the list and closes. A tap goes from onClick
 * to takePhoto or the pick intent, and the result comes back through onActivityResult to addPage,
 * which refreshes the view with updatePages and then either moves on to cropping or waits for
 * more. multiPage, cardType and requiredCount decide when that move happens, and nextFile decides
 * where each picture is stored.
 */
package com.quameno.ocking.cameras.ui.camera;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.activitys.mine.ManyCropActivity;
import com.quameno.ocking.adapter.ManyImageAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.dialog.CardScanDialog;
import com.quameno.ocking.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Gets the pictures for a scan feature, from the system camera or the album, then hands them to
 * ManyCropActivity.
 * Extras: "outputFilePath" (where the first picture is written), "contentType" (the feature;
 * "allCard" lets the user pick the card type here) and "pageNum" (2 or more: several pages,
 * finished with 完成; otherwise one picture, or front and back for the ID card).
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * getUriForFile needs this to match a FileProvider the app declares whose paths cover the
     * target file; otherwise it throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.quameno.ocking.js.fileprovider";
    private static final String CONTENT_ALL_CARD = "allCard";
    private static final String CARD_ID = "IDCardBack";

    /**
     * Distinct codes let onActivityResult and onRequestPermissionsResult tell the camera, gallery
     * and permission replies apart.
     */
    private static final int REQUEST_TAKE_PHOTO = 101;
    private static final int REQUEST_PICK_IMAGE = 102;
    private static final int REQUEST_CAMERA_PERMISSION = 103;

    /** Card types offered for "allCard": content type, tab id and guide title. */
    private static final String[] CARD_TYPES = {CARD_ID, "bankCard", "hkCard", "yyCard", "byCard"};
    /**
     * Kept in step with CARD_TYPES and CARD_TITLES by index: index 1 ties tab tv_card_bank to
     * "bankCard" and the title 银行卡, so the three arrays need the same order and length.
     */
    private static final int[] CARD_TAB_IDS = {R.id.tv_card_id, R.id.tv_card_bank, R.id.tv_card_hk,
            R.id.tv_card_yy, R.id.tv_card_by};
    private static final String[] CARD_TITLES = {"身份证制作", "银行卡", "户口本", "营业执照", "毕业证"};

    private String outputFilePath;
    private String contentType;
    private boolean multiPage;
    /** The card type picked for "allCard"; null for other features. */
    private String cardType;

    /**
     * Paths in the order they were added; its size drives the tip text, the 完成 count and the point
     * where a single-picture feature moves on to cropping.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /** Where the camera app was asked to write the picture being taken. */
    private String pendingPath;

    private ViewPager vpPages;
    private ManyImageAdapter pageAdapter;
    private TextView tvTip;
    private TextView tvDone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initActionBar() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initContentView() {
        outputFilePath = getIntent().getStringExtra("outputFilePath");
        contentType = getIntent().getStringExtra("contentType");
        int pageNum = getIntent().getIntExtra("pageNum", 1);
        multiPage = pageNum >= 2;
        // 手写文字 and 印刷体识别 come as "general" with pageNum 2 and 3; their ads have own keys.
        if ("general".equals(contentType) && multiPage) {
            // Any pageNum above 2 maps to "general_yst", not only 3: pageNum 2 gives "general_sx",
            // while 3 or 5 give "general_yst".
            contentType = pageNum == 2 ? "general_sx" : "general_yst";
        }

        vpPages = findViewById(R.id.vp_pages);
        tvTip = findViewById(R.id.tv_tip);
        tvDone = findViewById(R.id.tv_done);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_take).setOnClickListener(this);
        tvDone.setOnClickListener(this);

        // The adapter and tvTip must be set before selectCard below, because selectCard calls
        // updatePages, which uses both.
        pageAdapter = new ManyImageAdapter(pathList);
        vpPages.setAdapter(pageAdapter);

        if (CONTENT_ALL_CARD.equals(contentType)) {
            // Card scanning runs in single-picture mode whatever pageNum says, so 完成 stays hidden
            // and addPage moves on by itself.
            multiPage = false;
            findViewById(R.id.ll_card_type).setVisibility(View.VISIBLE);
            for (int id : CARD_TAB_IDS) {
                findViewById(id).setOnClickListener(this);
            }
            // Starts on the ID card tab with its guide; cardType is still null, so the type counts
            // as changed and pathList, empty here, is cleared.
            selectCard(0, true);
        }
        tvDone.setVisibility(multiPage ? View.VISIBLE : View.GONE);
        updatePages();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_take) {
            takePhoto();
        } else if (id == R.id.tv_album) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("未找到可用的相册");
            }
        } else if (id == R.id.tv_done) {
            if (pathList.isEmpty()) {
                ToastUtils.showShort("请先拍摄或选择图片");
            } else {
                gotoCrop();
            }
        } else {
            // Any other clicked view is taken to be a card tab; the loop maps its id back to the
            // index shared by the three card arrays.
            for (int i = 0; i < CARD_TAB_IDS.length; i++) {
                if (CARD_TAB_IDS[i] == id) {
                    selectCard(i, true);
                }
            }
        }
    }

    /**
     * Picks card type i for "allCard", drops pictures taken for another type, and on request shows
     * the type's shooting guide.
     */
    private void selectCard(int index, boolean showGuide) {
        String type = CARD_TYPES[index];
        // Tapping the selected tab again keeps the pictures; switching types clears them, so
        // pictures taken for one type are not sent under another.
        if (!type.equals(cardType)) {
            pathList.clear();
        }
        cardType = type;
        for (int i = 0; i < CARD_TAB_IDS.length; i++) {
            TextView tab = findViewById(CARD_TAB_IDS[i]);
            tab.setTextColor(i == index ? ContextCompat.getColor(this, R.color.main_color) : Color.WHITE);
        }
        updatePages();
        if (showGuide) {
            CardScanDialog dialog = CardScanDialog.newInstance();
            dialog.setData(this);
            dialog.setTitleAndImg(CARD_TITLES[index], R.mipmap.ic_card_scan);
            dialog.showDialog(getFragmentManager());
        }
    }

    private void takePhoto() {
        // Without the camera permission this only asks for it; onRequestPermissionsResult calls
        // takePhoto again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        File file = nextFile();
        // Kept because the camera app writes straight into the file, and onActivityResult must
        // know which file to check.
        pendingPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags give the camera app access to the content uri for this request.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            pendingPath = null;
            ToastUtils.showShort("未找到可用的相机");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtils.showShort("请允许使用相机权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Length 0, which also covers a missing file, means no picture was written, so nothing
            // is added.
            if (pendingPath != null && new File(pendingPath).length() > 0) {
                addPage(pendingPath);
            }
            pendingPath = null;
        } else if (requestCode == REQUEST_PICK_IMAGE && data != null && data.getData() != null) {
            // The target is chosen before the copy, so a first picture from the gallery also lands
            // at outputFilePath.
            File file = nextFile();
            if (copyUri(data.getData(), file)) {
                addPage(file.getAbsolutePath());
            } else {
                ToastUtils.showShort("图片读取失败");
            }
        }
    }

    /**
     * The first picture goes to the caller's output path, later ones to new files beside the
     * app's other saved pictures.
     */
    private File nextFile() {
        // Checks pathList, which only grows in addPage, so a cancelled or empty take does not use
        // up the caller's path and the next attempt reuses it.
        if (pathList.isEmpty() && !TextUtils.isEmpty(outputFilePath)) {
            return new File(outputFilePath);
        }
        return FileUtil.getSaveFile(this, "page");
    }

    private boolean copyUri(Uri uri, File file) {
        // Both streams close on exit; an unreadable uri makes openInputStream throw
        // FileNotFoundException, an IOException, which also returns false.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void addPage(String path) {
        pathList.add(path);
        updatePages();
        // Single-picture modes move on once enough pictures exist. For the ID card, the first
        // picture gives size 1 < 2, so the pager shows it and the tip asks for the back; the
        // second gives 2 >= 2 and cropping starts. Multi-page mode only moves on through 完成.
        if (!multiPage && pathList.size() >= requiredCount()) {
            gotoCrop();
        } else {
            vpPages.setCurrentItem(pathList.size() - 1, false);
        }
    }

    /** The ID card needs its front and back; every other single-picture feature needs one. */
    private int requiredCount() {
        return CARD_ID.equals(cardType) ? 2 : 1;
    }

    private void updatePages() {
        pageAdapter.notifyDataSetChanged();
        if (multiPage) {
            // With three pictures this shows "已拍摄3页" and the button "完成(3)".
            tvTip.setText(pathList.isEmpty() ? "可连续拍摄多页，拍完点击完成" : "已拍摄" + pathList.size() + "页");
            tvDone.setText("完成(" + pathList.size() + ")");
        } else if (CARD_ID.equals(cardType)) {
            // The ID card asks for the front first and, once one picture exists, for the back.
            tvTip.setText(pathList.isEmpty() ? "请拍摄身份证人像面" : "请拍摄身份证国徽面");
        } else {
            tvTip.setText("请将文件置于画面中拍摄");
        }
    }

    private void gotoCrop() {
        Intent intent = new Intent(this, ManyCropActivity.class);
        intent.putStringArrayListExtra("pathList", pathList);
        // For "allCard" the picked card type replaces contentType, so the crop screen gets, for
        // example, "bankCard".
        intent.putExtra("contentType", cardType != null ? cardType : contentType);
        startActivity(intent);
        // Finished so that leaving the crop screen does not return to this one.
        finish();
    }
}
