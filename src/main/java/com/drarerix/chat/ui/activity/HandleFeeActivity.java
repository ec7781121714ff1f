package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.common.utils.DpUtils;
import com.drarerix.chat.ui.adapter.HandleFeeAdapter;
import com.drarerix.chat.ui.entity.HandFeeEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//费用处理
public class HandleFeeActivity extends AppCompatActivity {
    @BindView(R.id.freeRecycler)
    RecyclerView freeRecycler;

    private Map<String, String> feeInfoMap = new HashMap<>();
    private List<HandFeeEntity> feeEntities = new ArrayList<>();
    private List<String> feeNames = new ArrayList<>();
    private HandleFeeAdapter adapter;

    final Handler handler = new Handler();

    Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            freeRecycler.smoothScrollBy(0, DpUtils.dp2px(getApplicationContext(), 30));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_handle_fee);
        ButterKnife.bind(this);
        initList();
        handler.postDelayed(scrollTask, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(scrollTask);
    }

    public HandleFeeActivity() {
        feeInfoMap.put("[一夜奈良山]", "135****5621完成签到并领取了话费");
        feeInfoMap.put("[听梦的风尘女]", "136****1520完成签到并领取了话费");
        feeInfoMap.put("[指上菁芜]", "186****8921完成签到并领取了话费");
        feeInfoMap.put("[嘴角的樱桃汁]", "159****5694完成签到并领取了话费");
        feeInfoMap.put("[桃花下浅酌]", "189****5534完成签到并领取了话费");
        feeInfoMap.put("[孤帆去悠悠]", "186****8512完成签到并领取了话费");
        feeInfoMap.put("[逃避全世界]", "137****5204完成签到并领取了话费");
        feeInfoMap.put("[独留清风醉]", "158****9654完成签到并领取了话费");
        feeInfoMap.put("[南馆潇湘]", "176****7530完成签到并领取了话费");
        feeInfoMap.put("[被冲淡的悲伤]", "199****5588完成签到并领取了话费");
        feeInfoMap.put("[醉酒鞭名马]", "137****5684完成签到并领取了话费");
        feeInfoMap.put("[软妹贩卖机]", "138****3014完成签到并领取了话费");
        feeInfoMap.put("[青丝茧]", "131****5647完成签到并领取了话费");
        feeInfoMap.put("[勇敢的小萝卜]", "176****6669完成签到并领取了话费");
        feeInfoMap.put("[潮起潮落]", "186****3247完成签到并领取了话费");
        feeInfoMap.put("[深渊的那支花]", "155****6874完成签到并领取了话费");

        feeNames.add("[一夜奈良山]");
        feeNames.add("[听梦的风尘女]");
        feeNames.add("[指上菁芜]");
        feeNames.add("[嘴角的樱桃汁]");
        feeNames.add("[桃花下浅酌]");
        feeNames.add("[孤帆去悠悠]");
        feeNames.add("[逃避全世界]");
        feeNames.add("[独留清风醉]");
        feeNames.add("[南馆潇湘]");
        feeNames.add("[被冲淡的悲伤]");
        feeNames.add("[醉酒鞭名马]");
        feeNames.add("[软妹贩卖机]");
        feeNames.add("[青丝茧]");
        feeNames.add("[勇敢的小萝卜]");
        feeNames.add("[潮起潮落]");
        feeNames.add("[深渊的那支花]");

        feeNames.add("[一夜奈良山]");
        feeNames.add("[听梦的风尘女]");
        feeNames.add("[指上菁芜]");
        feeNames.add("[嘴角的樱桃汁]");
        feeNames.add("[桃花下浅酌]");
        feeNames.add("[孤帆去悠悠]");
        feeNames.add("[逃避全世界]");
        feeNames.add("[独留清风醉]");
        feeNames.add("[南馆潇湘]");
        feeNames.add("[被冲淡的悲伤]");
        feeNames.add("[醉酒鞭名马]");
        feeNames.add("[软妹贩卖机]");
        feeNames.add("[青丝茧]");
        feeNames.add("[勇敢的小萝卜]");
        feeNames.add("[潮起潮落]");
        feeNames.add("[深渊的那支花]");

        feeNames.add("[一夜奈良山]");
        feeNames.add("[听梦的风尘女]");
        feeNames.add("[指上菁芜]");
        feeNames.add("[嘴角的樱桃汁]");
        feeNames.add("[桃花下浅酌]");
        feeNames.add("[孤帆去悠悠]");
        feeNames.add("[逃避全世界]");
        feeNames.add("[独留清风醉]");
        feeNames.add("[南馆潇湘]");
        feeNames.add("[被冲淡的悲伤]");
        feeNames.add("[醉酒鞭名马]");
        feeNames.add("[软妹贩卖机]");
        feeNames.add("[青丝茧]");
        feeNames.add("[勇敢的小萝卜]");
        feeNames.add("[潮起潮落]");
        feeNames.add("[深渊的那支花]");
    }

    public void initList() {
        for (int i = 0; i < feeNames.size(); i++) {
            HandFeeEntity feeEntity = new HandFeeEntity();
            feeEntity.setInfo(feeInfoMap.get(feeNames.get(i)));
            feeEntity.setName(feeNames.get(i));
            feeEntities.add(feeEntity);
        }
        freeRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HandleFeeAdapter(feeEntities);
        freeRecycler.setAdapter(adapter);
    }

    @OnClick({R.id.back, R.id.fee_handle})
    public void onClick(View view) {
        SpUtils.get(getApplicationContext(), "vip", 0);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fee_handle:
                startActivity(new Intent(this, VIPActivity.class));
                break;
        }
    }

}
