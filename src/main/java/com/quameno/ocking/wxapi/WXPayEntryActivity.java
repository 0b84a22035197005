/*
 * Receives WeChat payment results: onCreate builds an IWXAPI from the app_id field and dispatches
 * the launching intent, which leads to onResp.
 */
package com.quameno.ocking.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI api;
    private String app_id = "YOUR_WECHAT_APP_ID";
    private static final String TAG="WXPayEntryActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        api= WXAPIFactory.createWXAPI(this,app_id);
        api.handleIntent(getIntent(),this);
    }

    /**
     * Requests are ignored, and the activity stays open.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // Only 0 (success), -1 (error) and -2 (user cancel) get a toast and a log line; other
            // codes show nothing.
            switch (baseResp.errCode){
                case 0:
                    //支付成功回调
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onResp: resp.errCode = 0   支付成功");
                    break;
                case -1:
                    Toast.makeText(this, "支付错误"+baseResp.errCode, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onResp: resp.errCode = -1  支付错误");
                    break;
                case -2:
                    Log.d(TAG, "onResp: resp.errCode = -2  用户取消");
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Each pay response closes the activity whatever its error code; other response types
            // leave it open.
            finish();
        }

    }
}
