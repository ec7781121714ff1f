/*
 * Collects one text answer: the hint shows the "date" extra, and confirming saves the trimmed text
 * in SpUtils under the "name" extra, sets "isShowJump" and closes the screen.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.SpUtils;

public class CareQuestionActivity extends AppCompatActivity {
    @BindView(R.id.care_question_editor)
    EditText mEditText;
    /**
     * Preference key for the saved answer, taken from the "name" extra; each confirm overwrites
     * whatever is stored under it.
     */
    private String answerKey;
    private String storedText;

    @OnClick({R.id.commpont, R.id.cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commpont:
                // Whitespace-only input counts as empty: a toast is shown and the method returns,
                // so nothing is saved and the screen stays open.
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    Toast.makeText(this, "内容不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                SpUtils.putString(ChatApplication.getContext(), answerKey, mEditText.getText().toString().trim());
                SpUtils.putBoolean(ChatApplication.getContext(), "isShowJump", true);
            // There is no break after saving, so control falls into this case and the screen
            // finishes just as on cancel.
            case R.id.cancle:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_question);
        AppUtils.initActivity(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        answerKey = intent.getStringExtra("name");
        storedText = intent.getStringExtra("date");
        // The "date" extra is only ever a hint and never the editor's text, so an untouched editor
        // still fails the empty check above.
        String hintHtml = "<font color='##D8D8D8'>" + storedText + "</font>";
        mEditText.setHint(Html.fromHtml(hintHtml));
    }
}
