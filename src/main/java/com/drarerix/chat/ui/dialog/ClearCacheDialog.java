/*
 * Confirm dialog over a caller-supplied view that must contain cancel and ok ids. Ok deletes
 * everything inside the internal and external cache directories, keeping the directories
 * themselves, then dismisses and calls the optional callback. The deletion runs on the thread that
 * handles the click.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.drarerix.chat.R;

import java.io.File;

/**
 * 清除缓存弹框：确定后删除应用缓存目录并回调
 */
public class ClearCacheDialog extends Dialog {

    public interface ClearCacheCallback {
        void onCacheCleared();
    }

    public ClearCacheDialog(final Context context, View view, final ClearCacheCallback callback) {
        super(context, R.style.DialogTheme);
        setContentView(view);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteContents(context.getCacheDir());
                // getExternalCacheDir can return null when shared storage is not available;
                // deleteContents returns at once in that case.
                deleteContents(context.getExternalCacheDir());
                dismiss();
                if (callback != null) {
                    callback.onCacheCleared();
                }
            }
        });
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a plain file, a missing path or a read error, so the recursion
        // stops there and the caller's delete removes the item.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first so that a directory is empty when delete is called, since
            // File.delete fails on a non-empty directory; a failed delete is passed over.
            deleteContents(file);
            file.delete();
        }
    }
}
