/*
 * Reuses LabelDialog with ten fixed career names and a limit of one pick, adapting its callback to
 * OnCareerSelectedListener. Because LabelDialog refuses an empty confirm, the list passed on is
 * never empty.
 */
package com.drarerix.chat.ui.dialog;

import android.content.Context;

import com.drarerix.chat.model.entity.LabelBean;

import java.util.List;

/**
 * 职业选择（单选）
 */
public class CareerDialog extends LabelDialog {

    public interface OnCareerSelectedListener {
        void onCareerSelected(List<LabelBean> labels);
    }

    public CareerDialog(Context context, final OnCareerSelectedListener listener) {
        super(context, "职业", new String[]{"学生", "IT/互联网", "金融", "教师", "医生", "销售", "设计师", "公务员", "自由职业", "其他"}, 1, new OnLabelSelectedListener() {
            @Override
            public void onLabelSelected(List<LabelBean> labels) {
                listener.onCareerSelected(labels);
            }
        });
    }
}
