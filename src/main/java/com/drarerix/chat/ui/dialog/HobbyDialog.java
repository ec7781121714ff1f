/*
 * Reuses LabelDialog with ten fixed hobby names and a limit of one pick, adapting its callback to
 * OnHobbySelectedListener. Because LabelDialog refuses an empty confirm, the list passed on is
 * never empty.
 */
package com.drarerix.chat.ui.dialog;

import android.content.Context;

import com.drarerix.chat.model.entity.LabelBean;

import java.util.List;

/**
 * 兴趣爱好选择（单选）
 */
public class HobbyDialog extends LabelDialog {

    public interface OnHobbySelectedListener {
        void onHobbySelected(List<LabelBean> labels);
    }

    public HobbyDialog(Context context, final OnHobbySelectedListener listener) {
        super(context, "兴趣爱好", new String[]{"运动", "旅行", "音乐", "电影", "美食", "读书", "游戏", "摄影", "健身", "宠物"}, 1, new OnLabelSelectedListener() {
            @Override
            public void onLabelSelected(List<LabelBean> labels) {
                listener.onHobbySelected(labels);
            }
        });
    }
}
