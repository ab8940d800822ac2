/*
 * Displays one image passed in as the "image" argument. onCreateView inflates the layout and init
 * loads that image into the TouchImageView. onActivityCreated hides the host activity's header bar
 * after a short delay, and the cancel control leaves through the activity's back handling.
 */
package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chat.loha.R;
import com.chat.loha.controller.util.LoadImage;
import com.chat.loha.controller.util.TouchImageView;

public class ImageFragment extends Fragment implements View.OnClickListener {
    private TouchImageView iv_image;
    private LinearLayout ll_cancel;
    /**
     * Holds the image source read from the arguments; stays null when no arguments were supplied.
     */
    private String image;
    private RelativeLayout rl_header;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_fragment, container, false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header belongs to the host activity's layout, not this fragment's view, so it is
        // looked up through getActivity() once the activity exists.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        // The header is hidden 300 ms later on the main thread; nothing in this class shows it
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void init(View view) {

        iv_image = (TouchImageView) view.findViewById(R.id.iv_image);
        ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(this);

        Bundle b = getArguments();
        // Without arguments no image is loaded and the image view stays empty.
        if (b != null) {
            image = b.getString("image");
            LoadImage.imageLoaderCached(iv_image, image);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_cancel:

                // Closing goes through the activity's back handling rather than removing the
                // fragment directly.
                getActivity().onBackPressed();
                break;
        }
    }
}
