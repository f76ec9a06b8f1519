/*
 * Shows a large image at full screen inside a bottom sheet dialog. The caller sets the URL with
 * setImageUrl before the view is created. onCreateView then inflates the layout, sizes the frame
 * and image to the screen minus the status bar, and calls loadImage. A close button dismisses the
 * sheet.
 */
package com.quavalio.podbbang.module.ui.image;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.piasy.biv.view.BigImageView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import app.util2.AppUtils;
import util.DisplayUtils;

public class BigImageShowPanel extends BottomSheetDialogFragment {

    BigImageView imageView;
    ImageView closeButton;
    FrameLayout frameLayout;
    String imageUrl;
    private View rootView;

    private void dismissPanel(View view) {
        dismiss();
    }
    /**
     * The screen size comes from the application's current activity when there is one, otherwise
     * from this fragment's activity. Index 0 is the width and index 1 is the height.
     */
    private void initViews(){
        int[] screenSize;

        if(PbApplication.getInstance().getCurrentActivity() == null){
            screenSize = DisplayUtils.INSTANCE.getScreenSize(getActivity());
        }else{
            screenSize = DisplayUtils.INSTANCE.getScreenSize(PbApplication.getInstance().getCurrentActivity());
        }

        frameLayout = rootView.findViewById(R.id.id_bigimage_show_frame);
        FrameLayout.LayoutParams frameLayoutParam = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
        frameLayoutParam.width = screenSize[0];
        // The height leaves room for the status bar, so a 1920-pixel screen with a 72-pixel status
        // bar gives 1848.
        frameLayoutParam.height = screenSize[1] - AppUtils.getInstance().getStatusBarHeight(PbApplication.getInstance().getApplicationContext());
        frameLayout.setLayoutParams(frameLayoutParam);

        imageView = rootView.findViewById(R.id.id_bigimage_show_image);
        FrameLayout.LayoutParams imageParam = (FrameLayout.LayoutParams)imageView.getLayoutParams();
        imageParam.width = screenSize[0];
        imageParam.height = screenSize[1] - AppUtils.getInstance().getStatusBarHeight(PbApplication.getInstance().getApplicationContext());
        imageView.setLayoutParams(imageParam);

        closeButton = rootView.findViewById(R.id.id_bigimage_show_close);
        closeButton.setOnClickListener(view -> dismissPanel(view));
    }

    /**
     * This does nothing for a null or empty URL, and any Throwable from showImage is swallowed. It
     * needs initViews to have run first, because that is where imageView is assigned.
     */
    public void loadImage(){
        if(imageUrl != null && !imageUrl.equals("")){
            try {
                imageView.showImage(Uri.parse(imageUrl));
            }catch (Throwable e){
            }
        }
    }

    /**
     * Only a URL set before onCreateView loads automatically; a later call just stores it until
     * loadImage is called again.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it applies before the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.SheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bigimage_show,
                container, false);
        initViews();
        loadImage();

        return rootView;
    }
}
