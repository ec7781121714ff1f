/*
 * Hosts the settings screen: one click handler routes six views to closing, cache clearing, the
 * version notice, a switch-account confirmation and two entries into TermsActivity. Creating the
 * activity applies the window setup, binds the views and fills in the cache size and version
 * label. The clear-cache and version dialogs are built on first use, kept in fields for reuse, and
 * dropped when the activity is destroyed. Confirming the switch-account dialog opens
 * LoginSelectActivity and closes this screen.
 */
package com.drarerix.chat.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.ClearCacheDialog;
import com.drarerix.chat.ui.dialog.VersionTipDialog;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.CacheUtils;

public class SettingActivity extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.cache_size)
    TextView cacheSize;
    @BindView(R.id.current_versionName)
    TextView versionName;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.privacy)
    TextView privacy;

    /**
     * Built on the first tap and reused afterwards; onDestroy sets it back to null.
     */
    private Dialog versionDialog = null;
    private Dialog clearCacheDialog = null;

    /**
     * ButterKnife routes taps on all six listed views here, so each case must match one of the ids
     * in the annotation.
     */
    @OnClick({R.id.back, R.id.ll_clear, R.id.ll_version, R.id.switch_user_name, R.id.protocol, R.id.privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_clear:
                showClearCacheDialog();
                break;
            case R.id.ll_version:
                showVersionDialog();
                break;
            case R.id.switch_user_name:
                showExitDialog("");
                break;
            // Protocol and privacy both open TermsActivity; only the "isProtocol" string extra
            // ("yes" here, "no" below) tells the two entries apart.
            case R.id.protocol:
                Intent intent = new Intent(SettingActivity.this, TermsActivity.class);
                intent.putExtra("isProtocol", "yes");
                startActivity(intent);
                break;
            case R.id.privacy:
                Intent privacyIntent = new Intent(SettingActivity.this, TermsActivity.class);
                privacyIntent.putExtra("isProtocol", "no");
                startActivity(privacyIntent);
                break;

        }
    }

    /**
     * Falls back to an empty string when the package lookup throws, so the version label then
     * shows only its prefix.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext()
                    .getPackageManager();
            // Flags 0 requests only the basic package info, which is enough to read versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    /**
     * Builds a new dialog on every call. The isVideo argument is not read anywhere in the body.
     */
    private void showExitDialog(String isVideo) {
        final Dialog dialog = new Dialog(SettingActivity.this, R.style.DialogTheme);
        View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_haveyve, null);
        view.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before finish() so it is not left attached to a closing
                // window; finish() takes settings off the back stack once LoginSelectActivity has
                // opened.
                dialog.dismiss();
                Intent intent = new Intent(SettingActivity.this, LoginSelectActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * If measuring the cache throws, the error is only printed and cacheSize keeps whatever text
     * it already had. The version line is still set.
     */
    private void refreshCacheAndVersion() {
        try {
            String cache = CacheUtils.getCacheSize(SettingActivity.this);
            cacheSize.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        versionName.setText("当前版本" + getVersionName(this));
    }

    private void showClearCacheDialog() {
        if (clearCacheDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_clear_cache, null);
            clearCacheDialog = new ClearCacheDialog(this, view, new ClearCacheDialog.ClearCacheCallback() {
                @Override
                public void onCacheCleared() {
                    // Writes a fixed "0KB" rather than measuring the cache again.
                    cacheSize.setText("0KB");
                }
            });
            clearCacheDialog.setCancelable(true);
        }
        clearCacheDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is applied before any content is shown when AppUtils.secureWindow is on.
        if(AppUtils.secureWindow){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_setting);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Binding must happen before refreshCacheAndVersion, which writes into the bound
        // TextViews.
        ButterKnife.bind(this);
        refreshCacheAndVersion();
        ChatApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the fields stops the cached dialogs, which hold this activity as their context,
        // from being reused.
        versionDialog = null;
        clearCacheDialog = null;
    }


    /**
     * The first call inflates the layout, creates and shows the dialog, then wires ok and cancel
     * to dismiss it. Later calls only show the kept instance again, whose listeners are already
     * attached.
     */
    public void showVersionDialog() {
        if (versionDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_version_tip, null);
            versionDialog = new VersionTipDialog(this, view, R.style.DialogTheme);
            versionDialog.setCancelable(true);
            versionDialog.show();
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    versionDialog.dismiss();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    versionDialog.dismiss();
                }
            });
        } else {
            versionDialog.show();
        }
    }

}
