/*
 * Displays one item passed in the fragment's arguments as the Parcelable "object". Its subject id
 * is handed to LoadImage for the image, and its name fills the text views and the toolbar title.
 * The toolbar's back arrow returns to the previous screen, and its profile icon opens
 * EditProfileFragment.
 */
package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.LoadImage;
import com.chat.loha.ui.models.Apis.GetTechnicalDiscussion.Result;

public class SubjectDetailFragment extends Fragment implements View.OnClickListener {
    private ImageView iv_image,iv_back_arrow,iv_profile;
    private TextView tv_subjectname,tv_description,tollbat_title;
    private Result bean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subject_details,container,false);
        init(view);

        return view;
    }

    /**
     * Binds the views and click listeners first, then fills them from the arguments if any were
     * supplied.
     */
    private void init(View view) {
        iv_image=view.findViewById(R.id.iv_image);
        tv_subjectname=view.findViewById(R.id.tv_subjectname);
        tv_description=view.findViewById(R.id.tv_description);
        iv_back_arrow=view.findViewById(R.id.iv_back_arrow);
        iv_profile=view.findViewById(R.id.iv_profile);
        tollbat_title=view.findViewById(R.id.tollbat_title);
        iv_profile.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);

        // When the fragment was created without arguments, the views keep their layout defaults.
        Bundle args = getArguments();
        if (args != null) {
            bean= args.getParcelable("object");
            LoadImage.imageLoaderCached(iv_image, bean.getSubjectId());
            tv_subjectname.setText(bean.getSunjectName());
            tv_description.setText(bean.getSunjectName());
            // The title appends " Detail" to the name, so "Physics" gives "Physics Detail".
            tollbat_title.setText(bean.getSunjectName()+" Detail");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the profile icon are handled. The back arrow delegates to the
        // activity's back handling, and the profile icon replaces this screen with
        // EditProfileFragment under the tag "EditProfile".
        switch (v.getId()){
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_profile:
                EditProfileFragment editProfileFragment=new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;
        }
    }
}
