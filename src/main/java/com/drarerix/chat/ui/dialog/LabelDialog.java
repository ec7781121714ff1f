/*
 * Multi-select dialog built on LabelsView. Each name becomes a LabelBean holding its array index,
 * and the user may pick up to maxSelect of them. Ok hands the selected beans to the listener and
 * keeps the dialog open if nothing is picked. The public constructor uses twelve fixed tags and a
 * limit of five; the protected one lets CareerDialog and HobbyDialog supply their own title, names
 * and limit.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.LabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人标签选择（多选），兴趣、职业弹框沿用
 */
public class LabelDialog extends Dialog {

    public interface OnLabelSelectedListener {
        void onLabelSelected(List<LabelBean> labels);
    }

    private static final String[] LABELS = {"阳光", "幽默", "温柔", "体贴", "成熟稳重", "文艺", "宅", "吃货",
            "运动达人", "颜控", "爱旅行", "有上进心"};

    public LabelDialog(Context context, OnLabelSelectedListener listener) {
        this(context, "我的标签", LABELS, 5, listener);
    }

    protected LabelDialog(final Context context, String title, String[] names, int maxSelect,
                          final OnLabelSelectedListener listener) {
        super(context, R.style.lightDialogStyle);
        setContentView(R.layout.dialog_label);
        ((TextView) findViewById(R.id.label_title)).setText(title);
        final LabelsView labelsView = findViewById(R.id.label_view);
        List<LabelBean> labels = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // The index is kept with the name so that a listener can map a pick back to its
            // position in names.
            labels.add(new LabelBean(names[i], i));
        }
        // Always MULTI, even when the limit is 1; maxSelect alone caps how many can be picked.
        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        labelsView.setMaxSelect(maxSelect);
        labelsView.setLabels(labels, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LabelBean> selected = labelsView.getSelectLabelDatas();
                // With an empty selection the dialog stays open with a toast, so the listener
                // never gets an empty list.
                if (selected.isEmpty()) {
                    Toast.makeText(context, "请至少选择一项", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed before the callback, so a listener that opens another dialog never
                // shows both.
                dismiss();
                listener.onLabelSelected(selected);
            }
        });
    }
}
