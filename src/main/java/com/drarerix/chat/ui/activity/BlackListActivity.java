/*
 * Shows the blacklist in a vertical RecyclerView with dividers, with rows supplied by
 * BlackListAdapter. The back button closes the screen. onCreate sets the layout and binds views
 * before setupRecyclerView runs, because setup needs the bound recyclerView.
 */
package com.drarerix.chat.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.ui.adapter.BlackListAdapter;
import com.drarerix.chat.utils.AppUtils;

public class BlackListActivity extends AppCompatActivity {

    @BindView(R.id.rv_black_list)
    RecyclerView recyclerView;

    /**
     * Adds a divider between rows, sets RecyclerViewBugLayoutManager, and attaches a new adapter
     * built with this activity.
     */
    public void setupRecyclerView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        BlackListAdapter blackListAdapter = new BlackListAdapter(this);
        recyclerView.setAdapter(blackListAdapter);
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        AppUtils.initActivity(this);
        // Binding follows setContentView so that rv_black_list resolves before setupRecyclerView
        // uses it.
        ButterKnife.bind(this);

        setupRecyclerView();
    }

}
