/*
 * Translates the text typed into editTextYw and writes the result into the read-only editTextFy.
 * initContentView fills two language spinners from one code list, reads the starting selections
 * from the Intent, and wires the buttons. The shared from and to fields hold the selected codes,
 * and requestTranslateText sends them with each request. A request starts through gotoNext, which
 * runs either when the reward-ad listener fires or when the confirm button's ad dialog calls back.
 * The reply is parsed with Gson, and its source and translated segments replace the text in both
 * fields.
 */
package com.quameno.ocking.activitys.mine;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.adapter.SpinnerAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.http.OutHttpClient;
import com.quameno.ocking.model.LanguageBean;
import com.quameno.ocking.model.TranslateTextBean;
import com.quameno.ocking.utils.StringUtils;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*翻译*/
public class TranslateTextActivity extends BaseActivity {
    @BindView(R.id.fy_edit_text)
    EditText editTextFy;
    @BindView(R.id.yw_edit_text)
    EditText editTextYw;
    @BindView(R.id.from_spinner)
    Spinner fromSpinner;
    @BindView(R.id.to_spinner)
    Spinner toSpinner;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.btn_copy_fy)
    ImageView btnCopyFy;
    @BindView(R.id.btn_copy_yw)
    ImageView btnCopyYw;
    private SpinnerAdapter fromAdapter;
    private SpinnerAdapter toAdapter;

    /**
     * Spinner indexes, which the "fromPosition" and "toPosition" Intent extras can override. With
     * the default 1, the source list picks "zh" and the target list, which has no auto entry,
     * picks "en".
     */
    private int fromPosition = 1;
    private int toPosition = 1;
    /**
     * Language codes sent with each request; set at startup from the positions, then updated by
     * each spinner's selection listener.
     */
    private String from;
    private String to;
    public static final String CONTENT_TYPE_TRANS_TEXT = "translate_text";
    private ArrayList<LanguageBean> beans = new ArrayList<>();
    private ArrayList<LanguageBean> beanList = new ArrayList<>();
    /**
     * Passed to the reward-ad loader so that the translation request runs when the loader reports
     * completion.
     */
    private LoadGroMoreRewardAdUtils.OnItemCompleteListener completeListener  =()-> {
        gotoNext();
    };
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_translate_text;
    }

    @Override
    protected void initActionBar() {
        isHide = false;
    }

    @Override
    protected void initContentView() {
        // These positions are used below as list indexes without a check, so they must be 0 to 12
        // for the source list and 0 to 11 for the target list, or get throws
        // IndexOutOfBoundsException.
        fromPosition = getIntent().getIntExtra("fromPosition",1);
        toPosition = getIntent().getIntExtra("toPosition",1);
        // Must run before the from and to lookups below, because it is what fills beans and
        // beanList.
        initLanguageBean();
        // Text is prefilled only when the "mineDoc" extra is non-empty; the two texts come from
        // separate extras.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("mineDoc"))) {
            String yw = getIntent().getStringExtra("translateYw");
            String fy = getIntent().getStringExtra("translateFy");
            editTextYw.setText(yw);
            editTextFy.setText(fy);
        }
        from = beans.get(fromPosition).getCode();
        to = beanList.get(toPosition).getCode();

        setLayout(editTextFy);
        setLayout(editTextYw);

        // Removing the key listener stops the keyboard from editing the result field; setLayout
        // still lets it scroll and the copy button still reads it.
        editTextFy.setKeyListener(null);
        FileRequestClient.getInstance().loadRewardAd(TranslateTextActivity.this, CONTENT_TYPE_TRANS_TEXT,completeListener);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The translation is not sent from here directly; it runs only when the ad dialog
                // calls vipGoNext.
                FileRequestClient.getInstance().startAdDialog(TranslateTextActivity.this, new VipNextCallback() {
                    @Override
                    public void vipGoNext() {
                        gotoNext();
                    }
                });
            }
        });
        btnCopyFy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.startCopy(TranslateTextActivity.this, editTextFy.getText().toString());
            }
        });

        btnCopyYw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.startCopy(TranslateTextActivity.this, editTextYw.getText().toString());
            }
        });

    }

    /**
     * Shared entry for the ad listener and the confirm button. Any exception thrown while building
     * the request is printed and dropped, so the screen stays as it was.
     */
    private void gotoNext(){
        try {
            requestTranslateText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * beans holds 13 entries with "auto" at index 0. beanList is the same list without that entry,
     * so target index i matches source index i + 1; for example, target position 2 is "jp", which
     * is source position 3.
     */
    private void initLanguageBean(){
        LanguageBean bean = new LanguageBean("自动检测","auto");
        LanguageBean bean0 = new LanguageBean("中文","zh");
        LanguageBean bean1 = new LanguageBean("英文","en");
        LanguageBean bean2 = new LanguageBean("日语","jp");
        LanguageBean bean3 = new LanguageBean("韩语","kor");
        LanguageBean bean4 = new LanguageBean("葡萄牙语","pt");
        LanguageBean bean5 = new LanguageBean("法语","fra");
        LanguageBean bean6 = new LanguageBean("德语","de");
        LanguageBean bean7 = new LanguageBean("意大利语","it");
        LanguageBean bean8 = new LanguageBean("西班牙语","spa");
        LanguageBean bean9 = new LanguageBean("俄语","ru");
        LanguageBean bean10 = new LanguageBean("荷兰语","nl");
        LanguageBean bean11 = new LanguageBean("丹麦语","dan");

        beans.add(bean);
        beans.add(bean0);
        beans.add(bean1);
        beans.add(bean2);
        beans.add(bean3);
        beans.add(bean4);
        beans.add(bean5);
        beans.add(bean6);
        beans.add(bean7);
        beans.add(bean8);
        beans.add(bean9);
        beans.add(bean10);
        beans.add(bean11);

        fromAdapter = new SpinnerAdapter(this,beans);
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(fromAdapter);

        fromSpinner.setSelection(fromPosition);

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                from = beans.get(position).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 第二个Spinner
        beanList.addAll(beans);
        // Drops "auto" so it can only be chosen as a source language.
        beanList.remove(0);

        toAdapter = new SpinnerAdapter(this,beanList);

        toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toSpinner.setAdapter(toAdapter);
        toSpinner.setSelection(toPosition);
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                to = beanList.get(position).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Blank source text returns before any dialog or request. Both callbacks dismiss the progress
     * dialog before parsing, so it closes on network errors, bad JSON and API errors alike.
     */
    private void requestTranslateText() {
        String content = editTextYw.getText().toString();
        if(TextUtils.isEmpty(content)) return;
        showProgressDialog("正在翻译");
        OutHttpClient.getInstance().translateText(from, to, content, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                ToastUtils.showShort("翻译失败");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressDialog();
                TranslateTextBean translateTextBean;
                try {
                    translateTextBean = new Gson().fromJson(response,TranslateTextBean.class);
                } catch (JsonSyntaxException e) {
                    ToastUtils.showShort("翻译失败");
                    return;
                }
                // A non-zero error_code leaves both fields unchanged and shows no message. On
                // success, each segment's source and translation are appended with a trailing
                // "\r\n", so two source segments "a" and "b" give "a\r\nb\r\n" in editTextYw.
                if (translateTextBean != null && translateTextBean.getError_code() == 0){
                    List<TranslateTextBean.ResultDTO.TransResultDTO> trans_results = translateTextBean.getResult().getTrans_result();
                    StringBuilder resultYw = new StringBuilder();
                    StringBuilder resultFy = new StringBuilder();
                    for (TranslateTextBean.ResultDTO.TransResultDTO trans : trans_results){
                        resultYw.append(trans.getSrc()).append("\r\n");
                        resultFy.append(trans.getDst()).append("\r\n");
                    }
                    editTextYw.setText(resultYw.toString());
                    editTextFy.setText(resultFy.toString());
                }
            }
        });
    }

    /**
     * Lets a scrollable EditText inside a scrolling parent scroll its own text. While the field
     * can scroll either way, the parent is told not to intercept the touch stream, and
     * interception is allowed again on ACTION_UP.
     */
    private void setLayout(EditText editText){
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (editText.canScrollVertically(1) || editText.canScrollVertically(-1)) {
                    // 禁止父布局拦截事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // 当手指离开的时候
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 允许父布局拦截事件
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the EditText's normal handling, so cursor
                // placement and scrolling still work.
                return false;
            }
        });
    }
}
