/*
 * Shows one anchor's dates from cached preferences. onCreate reads the cached list stored under
 * the name plus "AppQuery" and keeps only the entries that have stored content. It then hands them
 * to an adapter whose convert reads content, time, address and distance from further per-entry
 * keys. Every key is built from the intent's name and each entry's create time, so the writer and
 * this reader must build keys the same way.
 */
package com.drarerix.chat.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.AnchorWrapper;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 她的全部约会：AnchorDetailActivity 按昵称缓存的约会列表（name + "AppQuery"），
 * 内容、时间、地点是 MyDateService 按 昵称_创建时间 存下的。
 */
public class AllBlindDateActivity extends AppCompatActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.blindDateRecycler)
    RecyclerView blindDateRecycler;

    private String name;

    @OnClick({R.id.ivLeft})
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_blind_date);
        AppUtils.initActivity(this);
        ButterKnife.bind(this);
        // If the extra is absent, name is null, and the title and every key are built with the
        // text "null".
        name = getIntent().getStringExtra("name");
        tvTitle.setText(name + "的约会");

        List<AnchorWrapper.AppQueryListEntity.DataBean> dates = new ArrayList<>();
        String appQuery = SpUtils.getString(this, name + "AppQuery", "");
        if (!TextUtils.isEmpty(appQuery)) {
            for (AnchorWrapper.AppQueryListEntity.DataBean bean : JSON.parseArray(appQuery, AnchorWrapper.AppQueryListEntity.DataBean.class)) {
                // Entries without stored content are dropped here, so the empty-list tip can show
                // even when the cached list is not empty.
                if (!TextUtils.isEmpty(SpUtils.getString(this, "content_" + name + "_" + bean.getCreateTime(), ""))) {
                    dates.add(bean);
                }
            }
        }
        tvTip.setVisibility(dates.isEmpty() ? View.VISIBLE : View.GONE);
        blindDateRecycler.setLayoutManager(new LinearLayoutManager(this));
        blindDateRecycler.setAdapter(new BaseQuickAdapter<AnchorWrapper.AppQueryListEntity.DataBean, BaseViewHolder>(R.layout.item_all_blind_date, dates) {
            @Override
            protected void convert(BaseViewHolder helper, AnchorWrapper.AppQueryListEntity.DataBean item) {
                // For example, name A with create time 5 gives the key A_5. The row then reads
                // content_A_5, timeA_5 and location_A_5 (with addressA_5 as its default), plus
                // appoint_Akm5.
                String key = name + "_" + item.getCreateTime();
                helper.setText(R.id.appoint_content, SpUtils.getString(mContext, "content_" + key, ""))
                        .setText(R.id.appoint_date, SpUtils.getString(mContext, "time" + key, ""))
                        .setText(R.id.appoint_address, SpUtils.getString(mContext, "location_" + key, SpUtils.getString(mContext, "address" + key, "")))
                        .setText(R.id.appoint_km, SpUtils.getString(mContext, "appoint_" + name + "km" + item.getCreateTime(), ""));
            }
        });
    }
}
