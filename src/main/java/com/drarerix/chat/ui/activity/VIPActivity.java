/*
 * Shows the VIP purchase screen: a self-scrolling list built from fixed name and message strings,
 * plus three tier buttons that open EnsurePayActivity with the tier label. onCreate reads whether
 * the screen was opened from a video call, binds the views, fills the list and starts the scroll
 * task on the main-thread handler. In that video case the back button returns result 101 with a
 * jump extra. The constructor fills infoByName and names before onCreate runs, and initFreeList
 * needs both of them plus the bound freeRecycler.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.common.utils.DpUtils;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.ui.adapter.HandleFeeAdapter;
import com.drarerix.chat.ui.entity.HandFeeEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.CustomReclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VIPActivity extends AppCompatActivity {
    /**
     * Maps each name to the message shown beside it; names holds the display order.
     */
    private Map<String , String> infoByName = new HashMap<String, String>();
    private List<HandFeeEntity> entities = new ArrayList<>();
    /**
     * Holds each of the sixteen names three times, so the list has 48 rows. A name missing from
     * infoByName would produce a row with null info.
     */
    private List<String> names = new ArrayList<>();
    private HandleFeeAdapter adapter;
    /**
     * Set in onCreate from the isOnVideo extra, which defaults to false.
     */
    private boolean fromVideoChat;
    @BindView(R.id.freeRecycler) CustomReclerView freeRecycler;
    /**
     * The no-argument Handler binds to the thread that constructs the activity, which is the main
     * thread, so posted tasks run where views may be touched.
     */
    final Handler handler = new Handler();
    // Scrolls the list by 30dp and reschedules itself every second.
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            freeRecycler.smoothScrollBy(0, DpUtils.dp2px(getApplicationContext(),30.0F));
            handler.postDelayed(this , 1000L);
        }
    };
    public VIPActivity() {
        infoByName.put("[一夜奈良山]","135****5621完成签到并领取了话费");
        infoByName.put("[听梦的风尘女]","136****1520完成签到并领取了话费");
        infoByName.put("[指上菁芜]","186****8921完成签到并领取了话费");
        infoByName.put("[嘴角的樱桃汁]","159****5694完成签到并领取了话费");
        infoByName.put("[桃花下浅酌]","189****5534完成签到并领取了话费");
        infoByName.put("[孤帆去悠悠]","186****8512完成签到并领取了话费");
        infoByName.put("[逃避全世界]","137****5204完成签到并领取了话费");
        infoByName.put("[独留清风醉]","158****9654完成签到并领取了话费");
        infoByName.put("[南馆潇湘]","176****7530完成签到并领取了话费");
        infoByName.put("[被冲淡的悲伤]","199****5588完成签到并领取了话费");
        infoByName.put("[醉酒鞭名马]","137****5684完成签到并领取了话费");
        infoByName.put("[软妹贩卖机]","138****3014完成签到并领取了话费");
        infoByName.put("[青丝茧]","131****5647完成签到并领取了话费");
        infoByName.put("[勇敢的小萝卜]","176****6669完成签到并领取了话费");
        infoByName.put("[潮起潮落]","186****3247完成签到并领取了话费");
        infoByName.put("[深渊的那支花]","155****6874完成签到并领取了话费");
        names.add("[一夜奈良山]");
        names.add("[听梦的风尘女]");
        names.add("[指上菁芜]");
        names.add("[嘴角的樱桃汁]");
        names.add("[桃花下浅酌]");
        names.add("[孤帆去悠悠]");
        names.add("[逃避全世界]");
        names.add("[独留清风醉]");
        names.add("[南馆潇湘]");
        names.add("[被冲淡的悲伤]");
        names.add("[醉酒鞭名马]");
        names.add("[软妹贩卖机]");
        names.add("[青丝茧]");
        names.add("[勇敢的小萝卜]");
        names.add("[潮起潮落]");
        names.add("[深渊的那支花]");
        names.add("[一夜奈良山]");
        names.add("[听梦的风尘女]");
        names.add("[指上菁芜]");
        names.add("[嘴角的樱桃汁]");
        names.add("[桃花下浅酌]");
        names.add("[孤帆去悠悠]");
        names.add("[逃避全世界]");
        names.add("[独留清风醉]");
        names.add("[南馆潇湘]");
        names.add("[被冲淡的悲伤]");
        names.add("[醉酒鞭名马]");
        names.add("[软妹贩卖机]");
        names.add("[青丝茧]");
        names.add("[勇敢的小萝卜]");
        names.add("[潮起潮落]");
        names.add("[深渊的那支花]");
        names.add("[一夜奈良山]");
        names.add("[听梦的风尘女]");
        names.add("[指上菁芜]");
        names.add("[嘴角的樱桃汁]");
        names.add("[桃花下浅酌]");
        names.add("[孤帆去悠悠]");
        names.add("[逃避全世界]");
        names.add("[独留清风醉]");
        names.add("[南馆潇湘]");
        names.add("[被冲淡的悲伤]");
        names.add("[醉酒鞭名马]");
        names.add("[软妹贩卖机]");
        names.add("[青丝茧]");
        names.add("[勇敢的小萝卜]");
        names.add("[潮起潮落]");
        names.add("[深渊的那支花]");
    }

    private void initFreeList(){
        // Iterates names rather than the map, so repeated names become separate rows in list
        // order.
        for (int i=0;i<names.size();i++){
            HandFeeEntity entity = new HandFeeEntity();
            entity.setInfo(infoByName.get(names.get(i)));
            entity.setName(names.get(i));
            entities.add(entity);
        }
        freeRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        adapter = new HandleFeeAdapter(entities);
        freeRecycler.setAdapter(adapter);
    }

    /**
     * One handler serves four ids, and the switch on getId picks the action.
     */
    @OnClick({R.id.back, R.id.gold_vip, R.id.platinum_vip, R.id.diamond_vip})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.back:
                // Only when the screen was opened with isOnVideo does back report result code 101
                // with a jump extra before finishing. Otherwise the caller gets the default
                // canceled result.
                if (fromVideoChat){
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("jump", "回去");
                    setResult(101, resultIntent);
                }
                finish();
                break;
            // Each tier button starts EnsurePayActivity with a different type extra and leaves
            // this screen open underneath.
            case R.id.gold_vip:
                intent = new Intent(this,EnsurePayActivity.class);
                intent.putExtra("type","黄金会员");
                startActivity(intent);
                break;
            case R.id.platinum_vip:
                intent = new Intent(this,EnsurePayActivity.class);
                intent.putExtra("type","铂金会员");
                startActivity(intent);
                break;
            case R.id.diamond_vip:
                intent = new Intent(this,EnsurePayActivity.class);
                intent.putExtra("type","钻石会员");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        fromVideoChat = getIntent().getBooleanExtra("isOnVideo", false);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        AppUtils.initActivity(this);
        // Binding must follow setContentView, because the views come from the inflated layout. It
        // must also precede initFreeList, which uses freeRecycler.
        ButterKnife.bind(this);
        initFreeList();
        // The first scroll runs 100 ms after creation, and the task then repeats itself every
        // second.
        handler.postDelayed(autoScrollTask, 100L);
    }


}
