/*
 * Shows the membership purchase screen: the user's avatar, name and membership level, a grid of
 * feature icons, a fixed list of sample reviews, four price tiers fetched from the server and a
 * choice between two payment methods. initContentView binds the views, then builds the adapters
 * and starts the price request. onResume refreshes the header each time the screen is shown, using
 * a callback that the login helper calls with membership info. Tapping a tier recolours the four
 * cards and stores that tier's id in vipConfigId. The buy button passes vipConfigId and payType to
 * PayUtils, which reports back through mHandler, so no order can start until the price request has
 * filled data and vipConfigId.
 */
package com.quameno.ocking.activitys.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quameno.ocking.R;
import com.quameno.ocking.adapter.BaseFunctionAdapter;
import com.quameno.ocking.adapter.CommentAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.base.BaseClickListener;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.config.VipInfoCallback;
import com.quameno.ocking.model.CommentBean;
import com.quameno.ocking.model.VipInfoResult;
import com.quameno.ocking.model.VipPriceResult;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.OneKeyLoginUtil;
import com.quameno.ocking.utils.PayUtils;
import com.quameno.ocking.utils.RxUtil;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * VIP会员界面。
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivHead;
    private TextView tvName;
    private TextView tvVipTip;
    private ImageView ivVipBg;
    private TextView tvNotVip;
    private ImageView ivDiamonds;
    private TextView tvTip;
    private ImageView ivLv1;
    private ImageView ivLv2;
    private ImageView ivLv3;
    private ImageView ivLv4;
    /**
     * First of four price cards. Card N has a clickable container vPriceN, a discounted price
     * tvPriceN and an original price tvUnderlineN, and cards 1 to 4 show entries 0 to 3 of data.
     */
    private View vPrice;
    private TextView tvPrice;
    private TextView tvUnderline;
    private View vPrice2;
    private TextView tvPrice2;
    private TextView tvUnderline2;
    private View vPrice3;
    private TextView tvPrice3;
    private TextView tvUnderline3;
    private View vPrice4;
    private TextView tvPrice4;
    private TextView tvUnderline4;
    private RelativeLayout rlBuyWechat;
    private ImageView ivWechatCheck;
    private RelativeLayout rlBuyAlipay;
    private ImageView ivAlipayCheck;
    private TextView tvBuy;
    private RecyclerView rvFunction;
    private RecyclerView rvComment;
    /**
     * Title, label and remark texts of each card, filled from data and recoloured by changePriceBg
     * together with the price texts.
     */
    private TextView tvPriceTop;
    private TextView tvPricePre;
    private TextView tvPriceTip;
    private TextView tvPriceTop2;
    private TextView tvPricePre2;
    private TextView tvPriceTip2;
    private TextView tvPriceTop3;
    private TextView tvPricePre3;
    private TextView tvPriceTip3;
    private TextView tvPriceTop4;
    private TextView tvPricePre4;
    private TextView tvPriceTip4;

    /**
     * Paired by index with FUNCTION_IMG, and both hold 29 entries, so a feature added or removed
     * here needs the same change at the same position there, or names and icons shift.
     */
    private final String[] FUNCTION_NAME = {"文件扫描", "试卷扫描", "证件扫描", "书籍扫描", "图片转Word", "图片转Excel", "图片转PPT", "文字识别"
            , "表格识别", "手写文字", "印刷体识别", "拍照翻译", "文本翻译", "文档翻译", "语音翻译", "PDF转图片", "PDF转Word", "PDF转Excel"
            , "PDF转PPT", "图片转PDF", "Word转PDF", "Excel转PDF", "PPT转PDF", "PDF提取", "PDF输出长图", "PDF加密", "PDF合并"
            , "识别二维码", "生成二维码"};

    private final int[] FUNCTION_IMG = {
            R.mipmap.ic_vip_scan_file, R.mipmap.ic_vip_paper_scan, R.mipmap.ic_vip_card_scan, R.mipmap.ic_vip_book_scan,
            R.mipmap.ic_vip_img_word, R.mipmap.ic_vip_img_excel, R.mipmap.ic_vip_img_ppt, R.mipmap.ic_vip_txt_dis,
            R.mipmap.ic_vip_table_dis, R.mipmap.ic_vip_write, R.mipmap.ic_vip_print_dis, R.mipmap.ic_vip_tran,
            R.mipmap.ic_vip_tran_txt, R.mipmap.ic_vip_file_tran, R.mipmap.ic_vip_tran_voice, R.mipmap.ic_vip_pdf_img,
            R.mipmap.ic_vip_pdf_word, R.mipmap.ic_vip_pdf_excel, R.mipmap.ic_vip_pdf_ppt, R.mipmap.ic_vip_img_pdf,
            R.mipmap.ic_vip_word_pdf, R.mipmap.ic_vip_excel_pdf, R.mipmap.ic_vip_ppt_pdf, R.mipmap.ic_vip_pdf_pick,
            R.mipmap.ic_vip_pdf_long, R.mipmap.ic_vip_pdf_lock, R.mipmap.ic_vip_pdf_merge, R.mipmap.ic_vip_scan_qrcode,
            R.mipmap.ic_vip_qrcode
    };

    /**
     * Selected payment row: 1 for rlBuyWechat, 2 for rlBuyAlipay. switchPayType repaints only when
     * this changes, so until the first tap the rows keep whatever look the layout gives them.
     */
    private int payType = 1;
    /**
     * Id of the selected price tier as text. It stays null until getVipConfig succeeds with a
     * non-empty list, and the buy button refuses to order while it is empty.
     */
    private String vipConfigId;
    private BaseFunctionAdapter functionAdapter;
    private CommentAdapter commentAdapter;

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {
        // initView must run first because initData calls methods on the bound views right away.
        initView();
        initData();
    }

    private void initView() {
        ivHead = this.findViewById(R.id.iv_head);
        tvName = this.findViewById(R.id.tv_name);
        tvVipTip = this.findViewById(R.id.tv_vip_tip);
        ivVipBg = this.findViewById(R.id.iv_vip_bg);
        tvNotVip = this.findViewById(R.id.tv_not_vip);
        ivDiamonds = this.findViewById(R.id.iv_diamonds);
        tvTip = this.findViewById(R.id.tv_tip);
        ivLv1 = this.findViewById(R.id.iv_lv1);
        ivLv2 = this.findViewById(R.id.iv_lv2);
        ivLv3 = this.findViewById(R.id.iv_lv3);
        ivLv4 = this.findViewById(R.id.iv_lv4);
        vPrice = this.findViewById(R.id.v_price);
        tvPrice = this.findViewById(R.id.tv_price);
        tvUnderline = this.findViewById(R.id.tv_underline);
        vPrice2 = this.findViewById(R.id.v_price2);
        tvPrice2 = this.findViewById(R.id.tv_price2);
        tvUnderline2 = this.findViewById(R.id.tv_underline2);
        vPrice3 = this.findViewById(R.id.v_price3);
        tvPrice3 = this.findViewById(R.id.tv_price3);
        tvUnderline3 = this.findViewById(R.id.tv_underline3);
        vPrice4 = this.findViewById(R.id.v_price4);
        tvPrice4 = this.findViewById(R.id.tv_price4);
        tvUnderline4 = this.findViewById(R.id.tv_underline4);
        rlBuyWechat = this.findViewById(R.id.rl_buy_wechat);
        ivWechatCheck = this.findViewById(R.id.iv_wechat_check);
        rlBuyAlipay = this.findViewById(R.id.rl_buy_alipay);
        ivAlipayCheck = this.findViewById(R.id.iv_alipay_check);
        tvBuy = this.findViewById(R.id.tv_buy);
        rvFunction = this.findViewById(R.id.rv_function);
        rvComment = this.findViewById(R.id.rv_comment);

        tvPriceTop = this.findViewById(R.id.tv_price_top);
        tvPricePre = this.findViewById(R.id.tv_price_pre);
        tvPriceTip = this.findViewById(R.id.tv_price_tip);
        tvPriceTop2 = this.findViewById(R.id.tv_price_top2);
        tvPricePre2 = this.findViewById(R.id.tv_price_pre2);
        tvPriceTip2 = this.findViewById(R.id.tv_price_tip2);
        tvPriceTop3 = this.findViewById(R.id.tv_price_top3);
        tvPricePre3 = this.findViewById(R.id.tv_price_pre3);
        tvPriceTip3 = this.findViewById(R.id.tv_price_tip3);
        tvPriceTop4 = this.findViewById(R.id.tv_price_top4);
        tvPricePre4 = this.findViewById(R.id.tv_price_pre4);
        tvPriceTip4 = this.findViewById(R.id.tv_price_tip4);
    }

    private void initData() {
        initAdapter();
        // 添加删除线
        tvUnderline.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvUnderline2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvUnderline3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvUnderline4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        rlBuyWechat.setOnClickListener(this);
        rlBuyAlipay.setOnClickListener(this);
        vPrice.setOnClickListener(this);
        vPrice2.setOnClickListener(this);
        vPrice3.setOnClickListener(this);
        vPrice4.setOnClickListener(this);
        // The buy button uses BaseClickListener rather than this activity's onClick, so its
        // handling stays separate from the tier and payment-row switch.
        tvBuy.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // True when tapped before the price response arrives or after the request failed,
                // so a toast appears and no order is created.
                if (TextUtils.isEmpty(vipConfigId)) {
                    ToastUtils.showShort("vip价格信息获取失败");
                    return;
                }
                // The payment outcome comes back later as a message to mHandler, not as a return
                // value.
                PayUtils.getInstance().requestCreateOrder(VipActivity.this, payType, vipConfigId, mHandler);
            }
        });
        // Asynchronous: the cards and the buy label are filled only when the response reaches
        // onDataNext.
        getVipConfig();
    }

    private void setViewByState() {
        // Runs on every resume, so the screen closes whenever no user is stored at that moment.
        if (Common.getUserBean() == null) {
            finish();
        } else {
            isLogin();
            // Without a user name the masked mobile number is shown instead; see hiddenPhone.
            if (TextUtils.isEmpty(Common.getUserBean().getUserName())) { //用户名为空
                tvName.setText(hiddenPhone(Common.getUserBean().getMobile()));  //展示隐藏手机号
            } else {
                tvName.setText(Common.getUserBean().getUserName()); //展示设置的用户名
            }
            Glide.with(this).load(Common.getUserBean().getAvatar())
                    .placeholder(R.mipmap.ic_head_default)
                    .error(R.mipmap.ic_head_default)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);

            // The callback is registered before getVipInfo starts so the result has a receiver;
            // each resume installs a new one in place of the last.
            OneKeyLoginUtil.getInstance().setVipInfoCallback(new VipInfoCallback() {
                @Override
                public void vipHandle(VipInfoResult data) {
                    // vipType stays 0 when no time remains, and that reaches the default branch,
                    // so an expired member with a large total time is still shown as not a member.
                    int vipType = 0;
                    if (data.getData().getVipRemainTime() > 0) {
                        vipType = getVipType(data.getData().getVipTotalTime());
                    }
                    switch (vipType) {
                        case 1:
                            // userIsVip hides all four level badges first, so exactly one badge
                            // ends up visible after each case.
                            userIsVip();
                            ivLv1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            userIsVip();
                            ivLv2.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            userIsVip();
                            ivLv3.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            userIsVip();
                            ivLv4.setVisibility(View.VISIBLE);
                            // Overrides the expiry text that userIsVip just set, so this level
                            // shows a fixed label instead of a date.
                            tvTip.setText("永久");
                            break;
                        default:
                            userIsNotVip();
                            break;
                    }
                }
            });
            OneKeyLoginUtil.getInstance().getVipInfo(this);
        }
    }

    private void isLogin() {
        tvName.setVisibility(View.VISIBLE);
        tvVipTip.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the header to the non-member look: all level badges hidden, diamond and "not a
     * member" views shown, plus the second background image.
     */
    private void userIsNotVip() {
        tvVipTip.setVisibility(View.VISIBLE);
        tvVipTip.setText("开通会员尊享VIP会员");
        ivLv1.setVisibility(View.GONE);
        ivLv2.setVisibility(View.GONE);
        ivLv3.setVisibility(View.GONE);
        ivLv4.setVisibility(View.GONE);
        ivDiamonds.setVisibility(View.VISIBLE);
        tvNotVip.setVisibility(View.VISIBLE);
        tvTip.setText("开通会员，更多功能等你使用");
        ivVipBg.setImageResource(R.mipmap.bg_vip_bg2);
    }

    /**
     * Sets the member look, and every case from 1 to 4 calls it before showing its own badge.
     */
    private void userIsVip() {
        tvVipTip.setVisibility(View.VISIBLE);
        tvVipTip.setText("VIP会员尊享20+项特权");
        ivLv1.setVisibility(View.GONE);
        ivLv2.setVisibility(View.GONE);
        ivLv3.setVisibility(View.GONE);
        ivLv4.setVisibility(View.GONE);
        ivDiamonds.setVisibility(View.GONE);
        tvNotVip.setVisibility(View.GONE);
        // The expiry date is read from Common.getVipInfo(), not from the data passed to vipHandle,
        // so it shows whatever info Common holds when this runs.
        String expireTime = Common.getVipInfo().getData().getExpireTime();
        tvTip.setText(expireTime + "到期");
        ivVipBg.setImageResource(R.mipmap.bg_vip_bg);
    }

    /**
     * Masks only strings of exactly 11 characters, keeping the first three and last four:
     * "12345678901" becomes "123 **** 8901", with spaces around the stars. Any other length is
     * returned unchanged.
     */
    private String hiddenPhone(String phone) {
        if (phone.length() == 11) {
            return phone.substring(0, 3) + " **** " + phone.substring(7, 11);
        }
        return phone;
    }

    private void initAdapter() {
        // Four icons per row; with 29 features the last row holds one icon.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvFunction.setLayoutManager(gridLayoutManager);
        // The anonymous subclass supplies only the item layout and passes the two feature arrays
        // to BaseFunctionAdapter.
        functionAdapter = new BaseFunctionAdapter(this, FUNCTION_NAME, FUNCTION_IMG) {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_vip_function;
            }
        };
        rvFunction.setAdapter(functionAdapter);

        // Reviews are built in code, not fetched, and each bean takes an avatar resource, a masked
        // name, a role and the review text.
        List<CommentBean> commentBeans = new ArrayList<>();
        commentBeans.add(new CommentBean(R.mipmap.ic_user1, "该 ** 逃", "文员", "作为文员，每天整理合同和文件，有时候客户发来的文件格式还要重新打字，我是苦不堪" +
                "言，经常加班，费时费力。自从用了这款软件自动识别文字，节约了我大把时间，太感激了！"));
        commentBeans.add(new CommentBean(R.mipmap.ic_user2, "张 * 伟", "销售", "同事推荐的这款APP，真的太好用了。整理用户资料，还有客户的合同特别方便，随时" +
                "随地用这个就能解决。也给我节约了个人的时间，非常给力！"));
        commentBeans.add(new CommentBean(R.mipmap.ic_user3, "小 * 雪", "旅游达人", "我经常出国旅游，语言差距很不方便沟通，有了这个软件，用语言翻译，又快又方便，" +
                "真是旅游神器！"));
        commentBeans.add(new CommentBean(R.mipmap.ic_user4, "梦 ** 花", "大学生", "经常在图书馆查阅书籍抄录笔记，时间久了手腕总是隐隐发疼。无意间发现了这个软件，" +
                "里面的文件扫描真的太方便我这个学生党了。还能进行修改，我还推荐给了室友，好评哦！"));
        commentBeans.add(new CommentBean(R.mipmap.ic_user5, "* 佳", "行政", "整理文件翻译等很快捷。还可以加密发送，像我经常整理转发文件的，这个软件对我来说" +
                "特别友好。老板也夸我效率高了。赞。"));
        commentBeans.add(new CommentBean(R.mipmap.ic_user6, "* 强", "老师", "用了这个软件后，我整理课件的效率大大提高了！"));
        // Vertical, not reversed: reviews appear in the order they were added.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvComment.setLayoutManager(linearLayoutManager);
        commentAdapter = new CommentAdapter(this, commentBeans);
        rvComment.setAdapter(commentAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip;
    }

    /**
     * Created through the no-argument constructor while the activity is constructed on the main
     * thread, so messages from the payment flow are handled on the main thread where toasts and
     * views can be used.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and any other message is ignored.
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    // TextUtils.equals treats a missing status as unequal to every code, so it
                    // falls through to the failure toast.
                    String resultInfo = payResult.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        ToastUtils.showShort("支付成功");
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        ToastUtils.showShort("支付结果确认中");
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        // 该笔订单取消支付
                        ToastUtils.showShort("取消支付");
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than once at creation means that returning from another screen
        // rebuilds the name, avatar and membership state from current data.
        setViewByState();
    }

    /**
     * Tapping the row that is already selected does nothing; otherwise both rows and both check
     * marks are repainted so exactly one looks selected.
     */
    private void switchPayType(int type) {
        if (payType != type) {
            this.payType = type;
            if (payType == 1) {
                rlBuyWechat.setBackgroundResource(R.drawable.bg_wechat_checked);
                rlBuyAlipay.setBackgroundResource(R.drawable.bg_buy_default);
                ivWechatCheck.setBackgroundResource(R.drawable.bg_check_checked);
                ivAlipayCheck.setBackgroundResource(R.drawable.bg_check_unchecked);
            } else {
                rlBuyWechat.setBackgroundResource(R.drawable.bg_buy_default);
                rlBuyAlipay.setBackgroundResource(R.drawable.bg_alipay_checked);
                ivWechatCheck.setBackgroundResource(R.drawable.bg_check_unchecked);
                ivAlipayCheck.setBackgroundResource(R.drawable.bg_check_checked);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The four price cards and the two payment rows share this listener and are told apart by
        // view id.
        switch (v.getId()) {
            case R.id.rl_buy_wechat:
                switchPayType(1);
                break;
            case R.id.rl_buy_alipay:
                switchPayType(2);
                break;
            case R.id.v_price:
                changePriceBg(0);
                // The buy label copies the discounted price text shown on the card: if tvPrice
                // shows "98", the button reads "¥98立即购买".
                tvBuy.setText(String.format("¥%s立即购买", tvPrice.getText()));
                break;
            case R.id.v_price2:
                changePriceBg(1);
                tvBuy.setText(String.format("¥%s立即购买", tvPrice2.getText()));
                break;
            case R.id.v_price3:
                changePriceBg(2);
                tvBuy.setText(String.format("¥%s立即购买", tvPrice3.getText()));
                break;
            case R.id.v_price4:
                changePriceBg(3);
                tvBuy.setText(String.format("¥%s立即购买", tvPrice4.getText()));
                break;
        }
    }

    /**
     * position 0 to 3 selects card 1 to 4. The chosen card gets the selected background and dark
     * text, the others the plain background and light text, and vipConfigId takes the id at the
     * same index in data.
     */
    private void changePriceBg(int position) {
        vPrice.setBackgroundResource(position == 0 ? R.drawable.bg_vip_price_select : R.drawable.bg_vip_price);
        tvPriceTop.setTextColor(Color.parseColor(position == 0 ? "#3B2307" : "#F7F7D7"));
        tvPricePre.setTextColor(Color.parseColor(position == 0 ? "#3B2307" : "#F7F8D8"));
        tvPrice.setTextColor(Color.parseColor(position == 0 ? "#3B2307" : "#F7F8D8"));
        tvUnderline.setTextColor(Color.parseColor(position == 0 ? "#987246" : "#797F96"));
        tvPriceTip.setTextColor(Color.parseColor(position == 0 ? "#3B2307" : "#797F96"));
        vPrice2.setBackgroundResource(position == 1 ? R.drawable.bg_vip_price_select : R.drawable.bg_vip_price);
        tvPriceTop2.setTextColor(Color.parseColor(position == 1 ? "#3B2307" : "#F7F7D7"));
        tvPricePre2.setTextColor(Color.parseColor(position == 1 ? "#3B2307" : "#F7F8D8"));
        tvPrice2.setTextColor(Color.parseColor(position == 1 ? "#3B2307" : "#F7F8D8"));
        tvUnderline2.setTextColor(Color.parseColor(position == 1 ? "#987246" : "#797F96"));
        tvPriceTip2.setTextColor(Color.parseColor(position == 1 ? "#3B2307" : "#797F96"));
        vPrice3.setBackgroundResource(position == 2 ? R.drawable.bg_vip_price_select : R.drawable.bg_vip_price);
        tvPriceTop3.setTextColor(Color.parseColor(position == 2 ? "#3B2307" : "#F7F7D7"));
        tvPricePre3.setTextColor(Color.parseColor(position == 2 ? "#3B2307" : "#F7F8D8"));
        tvPrice3.setTextColor(Color.parseColor(position == 2 ? "#3B2307" : "#F7F8D8"));
        tvUnderline3.setTextColor(Color.parseColor(position == 2 ? "#987246" : "#797F96"));
        tvPriceTip3.setTextColor(Color.parseColor(position == 2 ? "#3B2307" : "#797F96"));
        vPrice4.setBackgroundResource(position == 3 ? R.drawable.bg_vip_price_select : R.drawable.bg_vip_price);
        tvPriceTop4.setTextColor(Color.parseColor(position == 3 ? "#3B2307" : "#F7F7D7"));
        tvPricePre4.setTextColor(Color.parseColor(position == 3 ? "#3B2307" : "#F7F8D8"));
        tvPrice4.setTextColor(Color.parseColor(position == 3 ? "#3B2307" : "#F7F8D8"));
        tvUnderline4.setTextColor(Color.parseColor(position == 3 ? "#987246" : "#797F96"));
        tvPriceTip4.setTextColor(Color.parseColor(position == 3 ? "#3B2307" : "#797F96"));
        // Before the price list arrives, recolouring still happens but vipConfigId stays
        // unchanged, usually null, so buying stays blocked.
        if (data != null && data.size() > 0) {
            vipConfigId = data.get(position).getId() + "";
        }
    }

    /**
     * Tier list from the last successful price response; index i feeds card i+1 and gives
     * vipConfigId when that card is chosen.
     */
    private List<VipPriceResult.DataDTO> data;

    /**
     * Requests the tier list on the io scheduler and delivers results on the main thread so the
     * callbacks below can change views directly.
     */
    public void getVipConfig() {
        HttpManager.getInstance()
                .getApi()
                .getVipConfig()
                .compose(RxUtil.bindLifecycleAndApplySchedulers(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<VipPriceResult>(
                        new HttpErrorHandler() {
                            @Override
                            public void onHttpError(BaseResult baseResult) {
                                // A server error shows the server's own message; a thrown
                                // exception shows a generic network-error toast instead.
                                ToastUtils.showShort(baseResult.getErrorMessage());
                            }

                            @Override
                            public void onHttpException(Throwable e) {
                                ToastUtils.showShort("网络错误");
                            }
                        }
                ) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDataNext(VipPriceResult result) {
                        // A code of 0 means the list is usable; any other code shows the message
                        // that came with the response.
                        if (result.getCode() == 0) {
                            data = result.getData();
                            if (data != null && data.size() > 0) {
                                tvPriceTop.setText(data.get(0).getVipName());
                                // intValue truncates toward zero, so a discount price of 99.9 is
                                // shown as "99", and the buy label built from this text shows the
                                // same whole number.
                                tvPrice.setText(new Double(data.get(0).getDiscountPrice()).intValue() + "");
                                // Each card has a fixed unit suffix here (/永久, /年, /月, /天), so the
                                // server's list order has to match these positions for the labels
                                // to be right.
                                tvUnderline.setText("¥" + new Double(data.get(0).getPrice()).intValue() + "/永久");
                                tvPriceTip.setText(data.get(0).getRemark());
                                tvPriceTop2.setText(data.get(1).getVipName());
                                tvPrice2.setText(new Double(data.get(1).getDiscountPrice()).intValue() + "");
                                tvUnderline2.setText("¥" + new Double(data.get(1).getPrice()).intValue() + "/年");
                                tvPriceTip2.setText(data.get(1).getRemark());
                                tvPriceTop3.setText(data.get(2).getVipName());
                                tvPrice3.setText(new Double(data.get(2).getDiscountPrice()).intValue() + "");
                                tvUnderline3.setText("¥" + new Double(data.get(2).getPrice()).intValue() + "/月");
                                tvPriceTip3.setText(data.get(2).getRemark());
                                tvPriceTop4.setText(data.get(3).getVipName());
                                tvPrice4.setText(new Double(data.get(3).getDiscountPrice()).intValue() + "");
                                tvUnderline4.setText("¥" + new Double(data.get(3).getPrice()).intValue() + "/天");
                                tvPriceTip4.setText(data.get(3).getRemark());
                                // Card 1 becomes the default choice: its price goes on the buy
                                // label and its id into vipConfigId. changePriceBg is not called,
                                // so the cards keep the colours given by the layout.
                                tvBuy.setText(String.format("¥%s立即购买", tvPrice.getText()));
                                vipConfigId = data.get(0).getId() + "";
                            }
                        } else {
                            ToastUtils.showShort(result.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Thresholds are multiples of 2678400, which equals 31 × 86400, or 31 days if counted in
     * seconds. 32140800 is 12 times that and 321408000 is 120 times, and the total of 31536000
     * that 365 days would give falls in level 2.
     */
    private int getVipType(long vipTotalTime) {
        if (vipTotalTime < 2678400) { //小于1个月
            return 1;
        } else if (vipTotalTime < 32140800) { //小于1年
            return 2;
        } else if (vipTotalTime < 321408000) { //小于10年
            return 3;
        } else {
            // Totals at or above the last threshold give level 4, which setViewByState shows with
            // the fixed "永久" label.
            return 4;
        }
    }
}
