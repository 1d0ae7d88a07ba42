/*
 * Inflates dialog_video and looks up its video view and close button once, so callers reach them
 * through fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.prinoro.caro.R;

/** Views of dialog_video: the how-to video shown in a dialog. */
public final class VideoDialogBinding {
    public final View rootLayout;
    public final View videoView;
    public final View closeButton;

    private VideoDialogBinding(View root) {
        this.rootLayout = root;
        this.videoView = root.findViewById(R.id.videoView);
        this.closeButton = root.findViewById(R.id.closeButton);
    }

    public static VideoDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflated root's layout params are dropped until a dialog or
        // container attaches it.
        return new VideoDialogBinding(inflater.inflate(R.layout.dialog_video, null));
    }
}
