/*
 * Wraps a bottom sheet with camera, gallery and cancel buttons around a plain Dialog, which
 * callers show through getDialog(). One shared click handler closes the sheet and then calls the
 * listener for the pressed button. Listeners are read at click time, so they can be set or
 * replaced after construction.
 */
package com.drarerix.chat.ui.dialog.chat.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.drarerix.chat.R;

/**
 * 拍照 / 相册 / 取消 底部选择弹框
 */
public class PhotoPickerDialog {

    public interface OnCameraClickListener {
        void onCameraClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnGalleryClickListener {
        void onGalleryClick();
    }

    private final Dialog dialog;
    private OnCameraClickListener cameraListener;
    private OnCancelClickListener cancelListener;
    private OnGalleryClickListener galleryListener;

    public PhotoPickerDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(R.layout.dialog_photo_picker);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the sheet is already gone when a listener opens another
                // screen, and it still closes when no listener is set.
                dialog.dismiss();
                if (v.getId() == R.id.camera) {
                    if (cameraListener != null) cameraListener.onCameraClick();
                } else if (v.getId() == R.id.gallery) {
                    if (galleryListener != null) galleryListener.onGalleryClick();
                } else if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            }
        };
        dialog.findViewById(R.id.camera).setOnClickListener(click);
        dialog.findViewById(R.id.gallery).setOnClickListener(click);
        dialog.findViewById(R.id.cancel).setOnClickListener(click);
        // Applied after setContentView so the window sits at the bottom, spans the full width and
        // takes its content's height.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnCameraClickListener(OnCameraClickListener listener) {
        cameraListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        cancelListener = listener;
    }

    public void setOnGalleryClickListener(OnGalleryClickListener listener) {
        galleryListener = listener;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public Dialog getDialog() {
        return dialog;
    }
}
