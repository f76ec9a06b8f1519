package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.quavalio.podbbang.R;

/** View binding for the preview row included in the magazine screen (layout magazine_preview). */
public final class MagazinePreviewBinding {
    public final TextView previewLabel;
    public final TextView previewButton;

    private MagazinePreviewBinding(TextView previewLabel, TextView previewButton) {
        this.previewLabel = previewLabel;
        this.previewButton = previewButton;
    }

    public static MagazinePreviewBinding bind(View view) {
        return new MagazinePreviewBinding(view.findViewById(R.id.preview_label), view.findViewById(R.id.preview_button));
    }
}
