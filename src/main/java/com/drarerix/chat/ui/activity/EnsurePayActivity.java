/*
 * Shows the price for a coin or membership purchase and starts payment through Alipay or a WeChat
 * mini program. initPayInfo turns the "amount" and "type" extras into the type, price and
 * coinCount fields, and both payment paths send those three fields. The Alipay path posts an order
 * request and opens the returned pay URL. The WeChat path opens a mini program page. On each
 * resume, a non-zero "WXorderid" stored in preferences triggers a server query, and the activity
 * moves to HomeActivity once the trade state is "SUCCESS".
 */
package com.drarerix.chat.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.pay.PayResult;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.ChargeExitDialog;
import com.drarerix.chat.ui.entity.NewPayEntity;
import com.drarerix.chat.ui.entity.OderPayEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EnsurePayActivity extends AppCompatActivity {

    @BindView(R.id.coin_amount)
    TextView coinAmount;
    @BindView(R.id.rmb_amount)
    TextView RMBAmount;
    /**
     * Order subject sent to the server. Coin packs overwrite it with "充值", and membership
     * purchases keep the intent's value.
     */
    private String type;
    /**
     * Price as a two-decimal yuan string, for example "29.00". It stays null when initPayInfo
     * matches no case.
     */
    private String price;
    /**
     * Coins sent as coinAmount: the pack size for coin purchases, 1800 for every membership type,
     * and 0 when nothing matched.
     */
    private int coinCount;

    /**
     * Built on first use and reused, so repeated back presses show the same dialog instead of
     * stacking new ones.
     */
    private ChargeExitDialog chargeDialog;

    @OnClick({R.id.back, R.id.ll_zhifubao, R.id.ll_weixin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: // 返回
                // The back view and the hardware back key both go through the exit dialog rather
                // than closing the screen at once.
                showExitDialog();
                break;
            case R.id.ll_zhifubao:
                // 申请支付宝的支付参数
                requestAliPay();
                break;
            case R.id.ll_weixin:
                // 微信支付
                launchWxMiniProgram();
                break;
        }
    }

    /**
     * 退出支付类型提示弹框
     */
    private void showExitDialog() {
        // The listeners are attached only when the dialog is created, so later calls just show it
        // again.
        if (chargeDialog == null) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_charge_exit_tip, null);
            chargeDialog = new ChargeExitDialog(this, dialogView, R.style.DialogTheme);
            chargeDialog.setCanceledOnTouchOutside(false);
            dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "ok" only closes the tip and keeps the user on the payment screen.
                    chargeDialog.dismiss();
                }
            });

            dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargeDialog.dismiss();
                    // "cancel" is the button that actually leaves: it dismisses the dialog first
                    // and then finishes the activity.
                    finish();
                }
            });
        }
        chargeDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureWindow) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_ensure_pay);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        ButterKnife.bind(this);
        initPayInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            // Returning true consumes the key, so the system back action never runs and only the
            // dialog decides whether to leave.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化充值相关数据(数量,金额)
     */
    private void initPayInfo() {

        Intent intent = getIntent();
        // The coin branches are matched on this value, which defaults to 0, so a missing extra
        // falls through to the membership checks. The log below reads the extra with a different
        // default and does not affect the result.
        int num = intent.getIntExtra("amount", 0);
        type = intent.getStringExtra("type");
        Log.d("EnsurePayActivity", "需要充的金额 : " + intent.getIntExtra("amount", 2500));

        // Coin packs are tested before type, so a known amount wins whatever type says. For
        // example, amount 9000 gives price "99.00", subject "充值" and coinAmount 9000.
        if (num == 2500) { // 金币充值
            coinCount = num;
            type = "充值";
            price = "29.00";
            RMBAmount.setText("¥29.00");
            coinAmount.setText("金币数量:　" + num);
        } else if (num == 9000) { // 金币充值
            coinCount = num;
            type = "充值";
            price = "99.00";
            RMBAmount.setText("¥99.00");
            coinAmount.setText("金币数量:　" + num);
        } else if (num == 30000) { // 金币充值
            coinCount = num;
            type = "充值";
            price = "299.00";
            RMBAmount.setText("¥299.00");
            coinAmount.setText("金币数量:　" + num);
        } else if (num == 65000) { // 金币充值
            coinCount = num;
            type = "充值";
            price = "599.00";
            RMBAmount.setText("¥599.00");
            coinAmount.setText("金币数量:　" + num);
        } else if ("黄金会员".equals(type)) { // 会员充值
            coinCount = 1800;
            price = "69.00";
            RMBAmount.setText("¥69.00");
            coinAmount.setText("会员类型: 　一个月");
        } else if ("铂金会员".equals(type)) {
            coinCount = 1800;
            price = "138.00";
            RMBAmount.setText("¥138.00");
            coinAmount.setText("会员类型: 　六个月");
        } else if ("钻石会员".equals(type)) {
            coinCount = 1800;
            price = "139.00";
            RMBAmount.setText("¥139.00");
            coinAmount.setText("会员类型: 　终身");
        } else if ("七日会员".equals(type)) {
            coinCount = 1800;
            price = "15.00";
            RMBAmount.setText("¥15.00");
            coinAmount.setText("会员类型: 　七日");
        }
    }

    /// 跳转到支付宝充值
    private void requestAliPay() {
        // An empty string is sent when no userid is stored.
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder params = new FormBody.Builder();
        params.add("userid", userid);
        params.add("subject", type);
        // String.valueOf on a null price yields the text "null", so an unmatched purchase still
        // sends a value here.
        params.add("totalAmount", String.valueOf(price));
        params.add("coinAmount", "" + coinCount);
        // The package name is read from the application's string resources, not from this
        // activity's.
        params.add("packName",ChatApplication.getInstance().getResources().getString(R.string.page_name));
        FormBody formBody = params.build();
        Request request = new Request.Builder()
                .url("https://api.chat.example/chatserver//api/huifu/ali/order/info")
                .post(formBody)
                .build();
        // The call runs asynchronously, and both callbacks run off the main thread. A failure is
        // only logged, and the user sees nothing.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("2021年5月17日", "http request error" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                Log.i("2021年5月25日", "onResponse: " + responseBody);
                // Empty or non-JSON bodies are dropped silently, leaving the screen as it was.
                if (responseBody != null && responseBody.length() > 0) {
                    boolean isJSONVaild = JsonUtils.isJson(responseBody);
                    if (isJSONVaild) {
                        Runnable AliPayRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // The response is parsed twice. Its orderString field is itself a
                                // JSON text that is parsed again into NewPayEntity, whose
                                // expend.pay_info holds the URI to open.
                                OderPayEntity jsonObject = JSON.parseObject(responseBody, OderPayEntity.class);
                                NewPayEntity payObj = JSON.parseObject(jsonObject.getOrderString(), NewPayEntity.class);

                                //自定义远程alipay页面
                                Uri uri = Uri.parse(payObj.getExpend().getPay_info());
                                // ACTION_VIEW hands the pay URI to whatever app handles it, such
                                // as a browser or the Alipay app.
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        };
                        Thread threadForJ = new Thread(AliPayRunnable);
                        threadForJ.start();

                    }
                }
            }
        });
    }

    /**
     * Expects what == 1 with a Map of result fields in obj. Only resultStatus "9000" shows the
     * success dialog, and any other status is ignored.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 接收的是支付结果
                    Map<String, String> ret = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(ret);
                    Log.i("2021年5月17日", "handleMessage: " + payResult);
                    // 支付宝返回此次支付结果
                    payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        showMessageDialog(EnsurePayActivity.this, "支付成功");
                    }
                    break;
            }
        }
    };

    /**
     * 弹出对话框,提示充值结果...
     */
    private void showMessageDialog(Context act, String message) {
        // Dismissing the dialog, by the button or otherwise, finishes the activity.
        showDialogWithListener(act, message, new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 显示含监听的消息对话框
     */
    private void showDialogWithListener(Context act, String message, DialogInterface.OnDismissListener listener) {
        // Below API 17 nothing is shown, so the dismiss listener never fires and the activity
        // stays open.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        new AlertDialog.Builder(act)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(listener)
                .show();
    }

    // 微信支付流程
    private void launchWxMiniProgram() {
        String userid =SpUtils.getString(getApplicationContext(), "userid", "");
        IWXAPI api = WXAPIFactory.createWXAPI(this, ChatApplication.getInstance().getResources().getString(R.string.wx_api_key));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
        // Purchase details travel as query parameters of the mini program path. The values are
        // concatenated as they are, and packName is a fixed value here rather than the resource
        // used on the Alipay path.
        req.path = "pages/pay/pay?userid=" + userid + "&chargeAmount=" + price + "&type=" + type + "&coinAmount=" + coinCount
                +"&packName=ailiao"; //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        // Opens the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    //查询微信支付结果
    private void queryWxPayResult() {
        String userid =SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder params = new FormBody.Builder();
        params.add("userid", userid);
        // A missing id is sent as "0".
        params.add("orderid", "" + SpUtils.getLong(EnsurePayActivity.this, "WXorderid", 0L));
        // The stored id is reset before the request goes out, so later resumes do not query again
        // whatever this request returns.
        SpUtils.putLong(EnsurePayActivity.this, "WXorderid", 0L);
        FormBody formBody = params.build();
        Request request = new Request.Builder()
                .url("https://api.chat.example/chatserver/api/wx/pay/query")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("EnsurePayActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                if (responseBody != null && responseBody.length() > 0) {
                    boolean isJSONVaild = JsonUtils.isJson(responseBody);
                    if (isJSONVaild) {
                        // tradeState is read on the network thread, and only the navigation is
                        // moved to the UI thread.
                        JSONObject jsonObject = JSON.parseObject(responseBody);
                        String tradeState = jsonObject.getString("tradeState");
                        EnsurePayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any state other than "SUCCESS", including a missing field,
                                // leaves the user on this screen.
                                if ("SUCCESS".equals(tradeState)) {
                                    Intent intent = new Intent(EnsurePayActivity.this, HomeActivity.class);
                                    EnsurePayActivity.this.startActivity(intent);
                                    // Finishing after starting HomeActivity takes the payment
                                    // screen off the back stack.
                                    finish();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so Umeng analytics can time this page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Resume is when the user returns from the WeChat mini program. The query runs only while
        // a non-zero order id is stored.
        if (SpUtils.getLong(EnsurePayActivity.this, "WXorderid", 0L) != 0L){
            queryWxPayResult();
        }
    }

}
