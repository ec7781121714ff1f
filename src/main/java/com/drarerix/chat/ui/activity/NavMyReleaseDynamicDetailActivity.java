/*
 * Shows one of the user's own posts, passed as a serialized DynamicBean under "data", with a name,
 * photo and age read from preferences rather than from the post. onCreate binds the views and
 * reads the extra. showDynamicInfo fills the header and relative time, then initWindow makes the
 * layout fullscreen with a transparent status bar and, on Lollipop or later, builds the comment
 * list. fillComments numbers each comment from 1 and copies it into the list the comment adapter
 * is built from.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.adapter.MyAppointAdapter;
import com.drarerix.chat.ui.entity.DateBeanCommentEntity;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.utils.TimeSpan;

import java.util.ArrayList;
import java.util.List;

public class NavMyReleaseDynamicDetailActivity extends AppCompatActivity {

    private DynamicBean dynamic;
    private MyAppointAdapter commentAdapter;
    private List<DateBeanCommentEntity> comments = new ArrayList<>();

    @BindView(R.id.tvDynamicName)
    TextView tvDynamicName;
    @BindView(R.id.ivDynamicPhoto)
    ImageView ivDynamicPhoto;
    @BindView(R.id.tvDynamicAge)
    TextView tvDynamicAge;
    @BindView(R.id.dynamicRecycler)
    RecyclerView dynamicRecycler;
    @BindView(R.id.tvDynamicContent)
    TextView tvDynamicContent;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;
    @BindView(R.id.tv_number)
    TextView tv_number;

    /**
     * A missing extra leaves dynamic null, and showDynamicInfo then leaves every view unset.
     */
    private void readIntentData() {

        Intent it = getIntent();
        dynamic = (DynamicBean) it.getSerializableExtra("data");

    }


    private void showDynamicInfo() {
        if (dynamic != null) {
            // Four-column vertical grid for dynamicRecycler; only the layout manager is set here,
            // with no adapter.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            dynamicRecycler.setLayoutManager(gridLayoutManager);
            String nickName = SpUtils.getString(getApplicationContext(), "userName", "");
            String url = SpUtils.getString(getApplicationContext(), "photoUrl", "");
            String age = SpUtils.getString(getApplicationContext(), "age", "");
            tvDynamicName.setText(nickName);
            AppUtils.loadImage(ivDynamicPhoto, this, url);
            tvDynamicAge.setText(age);
            tvDynamicContent.setText(dynamic.getContent());
            tv_number.setText(dynamic.getCommentNum() + "");
            // The largest unit reached wins: 400 days gives 1 with "年前", 45 days gives 1 month, 3
            // days gives 3 days and 2 hours gives 2 hours. Under an hour, fewer than 30 minutes
            // shows "刚刚" and 30 to 59 minutes show the count. A null span leaves the text empty.
            TimeSpan span = DateUtils.getTimeSpan(dynamic.getCreateTime());
            String time = "";
            if (span != null) {
                if (span.getDays() >= 365) {
                    time = span.getDays() / 365 + "年前";
                } else if (span.getDays() >= 30) {
                    time = span.getDays() / 30 + "月前";
                } else if (span.getDays() >= 1) {
                    time = span.getDays() + "天前";
                } else {
                    if (span.getHours() >= 1) {
                        time = span.getHours() + "小时前";
                    } else {
                        if (span.getMinutes() < 30) {
                            time = "刚刚";
                        } else {
                            time = span.getMinutes() + "分钟前";
                        }
                    }
                }
            }
            tvTime.setText(time);


            // Back starts DynamicListActivity with a reverse slide animation instead of finishing
            // this screen.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(NavMyReleaseDynamicDetailActivity.this, DynamicListActivity.class);
                    startActivity(it);
                    overridePendingTransition(R.anim.re_back_translation,R.anim.start_back_translation);
                }
            });
        }
    }


    /**
     * On Lollipop or later this reads dynamic's comment list through fillComments, so it relies on
     * dynamic being set; onCreate calls it after readIntentData and showDynamicInfo.
     */
    public void initWindow() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fillComments();
        }
    }

    public void initCommentList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentRecycler.setLayoutManager(new LinearLayoutManager(NavMyReleaseDynamicDetailActivity.this));
                commentAdapter = new MyAppointAdapter(comments);
                commentRecycler.setAdapter(commentAdapter);
                // A tapped comment opens AnchorDetailActivity as a voice profile, passing the
                // commenter's anchor id as a string, the name, and the comment's creation time.
                commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent it = new Intent(NavMyReleaseDynamicDetailActivity.this, AnchorDetailActivity.class);
                        it.putExtra("userid", commentAdapter.getData().get(position).getAnchorId() + "");
                        it.putExtra("name", commentAdapter.getData().get(position).getName());
                        it.putExtra("chatDataDetail", commentAdapter.getData().get(position).getCreateTime());
                        it.putExtra("anchorType", "voice");
                        startActivity(it);
                    }
                });
            }
        });

    }

    public void fillComments() {
        // Clearing first stops repeated calls from duplicating rows. Each comment gets a count
        // equal to its 1-based position, so the third gets 3, and the same objects taken from
        // dynamic's list are the ones added.
        comments.clear();
        for (int i = 0; i < dynamic.getCommentList().size(); i++) {
            dynamic.getCommentList().get(i).setCommentCount(i + 1);
            comments.add(dynamic.getCommentList().get(i));
        }
        initCommentList();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // With AppUtils.secureWindow set, FLAG_SECURE keeps the window's content out of
        // screenshots and non-secure displays.
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_nav_my_release_dynamic_detail);
        ButterKnife.bind(this);
        readIntentData();
        showDynamicInfo();
        initWindow();
    }

}
