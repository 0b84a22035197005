/*
 * Takes the user's feedback text and sends it as the "content" parameter, added to the map
 * RxDataInstance builds for this screen. A loading dialog covers the request. Each reply callback
 * closes that dialog before showing a toast, and only the data callback also closes the screen.
 */
package com.quameno.ocking.activitys.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.utils.RxUtil;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;
import com.quameno.ocking.utils.network.RxDataInstance;

/**
 * 意见反馈：输入内容后提交到 appsuggestion/add，成功后关闭页面。
 */
public class FeedbackActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initActionBar() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so input made only of spaces counts as empty and is never sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入您的意见或建议");
            return;
        }
        // showLoadingDialog replaces any dialog already open, so a repeated tap still leaves only
        // one spinner on screen.
        showLoadingDialog();
        HttpManager.getInstance().getApi()
                .SuggestReturn(RxDataInstance.getInstance().initMap(this)
                        .put("content", content)
                        .getParamMap())
                .compose(RxUtil.<BaseResult>bindLifecycleAndApplySchedulers(this))
                .subscribe(new BaseDataSubscriber<BaseResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult model) {
                        // Dismissed in every callback, so the spinner does not stay up after an
                        // error or a network failure.
                        dismissLoadingDialog();
                        // Shows the msg the server sent in the reply envelope.
                        ToastUtils.showShort(model.getErrorMessage());
                    }

                    @Override
                    public void onHttpException(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("网络错误");
                    }
                }) {
                    @Override
                    public void onDataNext(BaseResult result) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("提交成功，感谢您的反馈");
                        // The dialog is already closed here, and BaseActivity.onDestroy would also
                        // close any dialog still held.
                        finish();
                    }
                });
    }
}
