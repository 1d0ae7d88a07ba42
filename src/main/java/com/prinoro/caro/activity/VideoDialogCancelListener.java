/*
 * When a video dialog is cancelled, stops playback in the binding's video view and then dismisses
 * the dialog.
 */
package com.prinoro.caro.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.prinoro.caro.views.SimpleVideoView;

import app.binding.VideoDialogBinding;

public final class VideoDialogCancelListener implements DialogInterface.OnCancelListener {
    public final VideoDialogBinding holder;

    public VideoDialogCancelListener(VideoDialogBinding holder) {
        this.holder = holder;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        VideoDialogBinding holder = this.holder;
        Bitmap bitmap = WorkSpaceActivity.previewBitmap;
        // The video view is cast to SimpleVideoView. A failed cast or a failed stop is printed and
        // swallowed, and the finally block still dismisses a non-null dialog.
        try {
            ((SimpleVideoView) holder.videoView).stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
        }
    }
}
