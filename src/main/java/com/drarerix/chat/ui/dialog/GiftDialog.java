/*
 * Lists four fixed gifts with their prices under the coin balance read from the SpUtils key
 * "coin". An affordable pick dismisses the dialog and reports "[礼物]" plus the gift name and its
 * price. An unaffordable pick shows a toast and opens CoinActivity without calling the listener.
 * Cancel reports ("", 0). The balance is read once, and no coins are deducted here.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.CoinActivity;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物选择弹框：回调礼物和价格，扣费与发送由调用方完成；空字符串表示未选择
 */
public class GiftDialog extends Dialog {

    public interface GiftSelectListener {
        void onGiftSelected(String gift, int coin);
    }

    private static final String[] NAMES = {"玫瑰", "棒棒糖", "香水", "钻戒"};
    /**
     * Matched to NAMES by index; both arrays must keep the same length because the rows and the
     * click handler index both.
     */
    private static final int[] PRICES = {10, 50, 200, 1000};

    public GiftDialog(final Context context, final GiftSelectListener listener) {
        super(context, R.style.lightDialogStyle);
        setContentView(R.layout.dialog_gift);
        // A snapshot taken once: a recharge made while the dialog is open is not seen, and every
        // price check uses this value.
        final int coin = SpUtils.getInt(context.getApplicationContext(), "coin", 0);
        ((TextView) findViewById(R.id.gift_balance)).setText("我的金币：" + coin);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            // Each row reads like "玫瑰    10金币", and its position equals the array index used on
            // click.
            items.add(NAMES[i] + "    " + PRICES[i] + "金币");
        }
        ListView list = findViewById(R.id.gift_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // A balance equal to the price is enough: with 200 coins, 香水 (200) goes through
                // and 钻戒 (1000) leads to recharge.
                if (coin < PRICES[position]) {
                    Toast.makeText(context, "金币不足，请先充值", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, CoinActivity.class));
                    return;
                }
                listener.onGiftSelected("[礼物]" + NAMES[position], PRICES[position]);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the cancel button reports ("", 0); closing with back or an outside touch
                // calls nothing.
                listener.onGiftSelected("", 0);
            }
        });
    }
}
