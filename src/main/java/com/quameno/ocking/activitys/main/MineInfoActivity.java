/*
 * Shows the signed-in user's avatar, name and phone from Common.getUserBean() and lets them log
 * out. initContentView wires the views and fills them. Tapping tv_submit opens a confirmation
 * dialog, and confirming calls goOut. goOut sends the logout request while a loading dialog is
 * shown. On success it broadcasts "actionLoginOut" inside the app and closes the screen; otherwise
 * it shows the error message.
 */
package com.quameno.ocking.activitys.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.dialog.AlertDialog;
import com.quameno.ocking.dialog.BaseDialogFragment;
import com.quameno.ocking.model.UserBean;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.RxUtil;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineInfoActivity extends BaseActivity {

    /**
     * User snapshot read once in initData; later changes to the stored user are not reflected
     * here.
     */
    private UserBean bean;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected void initContentView() {
        // initView must run first, because initData writes into the view fields that initView
        // assigns.
        initView();
        initData();
    }

    private void initView() {
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvSubmit = findViewById(R.id.tv_submit);
    }

    private void initData() {
        bean = Common.getUserBean();
        // The avatar is circle-cropped, and the default head image is shown both while loading and
        // when the load fails.
        Glide.with(this)
                .load(bean.getAvatar())
                .placeholder(R.mipmap.ic_head_default)
                .error(R.mipmap.ic_head_default)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);
        tvName.setText(bean.getUserName());
        tvPhone.setText(bean.getMobile());
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOutDialog();
            }
        });
    }

    /**
     * The loading dialog opened here is dismissed in each of the three result callbacks below, so
     * no outcome leaves it on screen.
     */
    public void goOut() {
        showLoadingDialog();
        HttpManager.getInstance().getApi()
                .logout()
                .compose(RxUtil.bindLifecycleAndApplySchedulers(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<BaseResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult model) {
                        ToastUtils.showShort(model.getErrorMessage());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpException(Throwable e) {
                        ToastUtils.showShort("网络错误");
                        dismissLoadingDialog();
                    }
                }) {
                    @Override
                    public void onDataNext(BaseResult result) {
                        dismissLoadingDialog();
                        // A response can arrive with a non-success code, so only CODE_SUCCESS
                        // counts as logged out.
                        if (result.getCode() == BaseResult.CODE_SUCCESS) {
                            Intent intent = new Intent("actionLoginOut");
                            // A local broadcast only reaches receivers registered in this app's
                            // process for the "actionLoginOut" action.
                            LocalBroadcastManager.getInstance(MineInfoActivity.this).sendBroadcast(intent);
                            finish();
                        } else {
                            ToastUtils.showShort(result.getErrorMessage());
                        }
                    }
                });
    }


    private void showOutDialog() {
        // Only onConfirm acts; cancelling or the other callbacks leave the user logged in.
        AlertDialog alertDialog = AlertDialog.newInstance();
        alertDialog.setContent("您确定要退出登录么？");
        alertDialog.setOnDialogListener(new BaseDialogFragment.DialogListener() {
            @Override
            public void onConfirm() {
                goOut();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onInputConfirm(String... args) {

            }

            @Override
            public void onSendCode() {

            }
        });
        alertDialog.showDialog(getFragmentManager());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_info;
    }
}
