package binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prinoro.caro.R;

/** Views of the editor's video tutorial dialog (layout dialog_video). */
public final class VideoDialogBinding {
    public final ConstraintLayout rootLayout;
    public final View videoView;
    public final View closeButton;

    private VideoDialogBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        videoView = rootLayout.findViewById(R.id.videoView);
        closeButton = rootLayout.findViewById(R.id.closeButton);
    }

    public static VideoDialogBinding inflate(LayoutInflater inflater) {
        return new VideoDialogBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_video, null, false));
    }
}
