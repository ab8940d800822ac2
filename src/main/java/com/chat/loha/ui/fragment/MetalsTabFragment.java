/*
 * Shows a two-page tabbed screen for ferrous and non-ferrous metal prices, with a search box in
 * the toolbar. initView binds a ViewPager, filled by the nested Adapter with one FerrousFragment
 * and one NonFerrousFragment, to the TabLayout. The onTabSelected listener stores the selected
 * index in position, and the search listener reads it to pick which page class's static filter
 * gets each query. After the host activity is created, its rl_header view is hidden after a short
 * delay. The back icon calls the activity's onBackPressed, and the profile icon swaps in an
 * EditProfileFragment through IntentAndFragmentService.
 */
package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.interfaces.DataAddedInteface;
import com.chat.loha.controller.interfaces.SocketDataParserInterface;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.models.MetalModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Metal Tab Fragment
 */
public class MetalsTabFragment extends Fragment implements View.OnClickListener, WebInterface, DataAddedInteface, SocketDataParserInterface {

    private ImageView iv_back_arrow, iv_profile;
    private TextView tollbat_title;
    private RelativeLayout rl_header;
    private List<MetalModel> ferrousList;
    private List<MetalModel> nonFerrousList;
    ViewPager tab;
    /**
     * Index of the selected tab: 0 for Ferrous, 1 for Non-Ferrous. It defaults to 0, so searching
     * before any tab is touched filters the first page.
     */
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as position across configuration changes, while
        // the views are still rebuilt in onCreateView.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metalstab, container, false);
        initView(view);
        return view;
    }

    /**
     * Views Initialization
     *
     * @param view
     */

    private void initView(View view) {
        tab = view.findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager so the TabLayout builds its two tabs
        // from the adapter's page titles.
        setupViewPager(tab);
        final TabLayout tabLayout = view.findViewById(R.id.result_tabs);
        tabLayout.setupWithViewPager(tab);
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        tollbat_title.setText("Metal Prices");
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        iv_back_arrow.setOnClickListener(this);
        iv_profile.setOnClickListener(this);


        SearchView searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);
        // Reaches the SearchView's inner text field and close button through their appcompat ids,
        // because the widget offers no direct setters for these colours and icons.
        EditText search_txt = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        search_txt.setTextColor(getResources().getColor(R.color.white));
        search_txt.setHintTextColor(getResources().getColor(R.color.white));
        ImageView closeIcon = searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.closeicon);

        // Only selection is tracked; reselecting or leaving a tab does not change position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Clears any leftover query text without submitting it, so no filter call fires here.
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // For example, on the second tab position is 1, so submitting "cu" calls
                // NonFerrousFragment.filter("cu"). Any other index filters nothing, and returning
                // false keeps the SearchView's default submit handling.
                if (position == 0) {

                    FerrousFragment.filter(s);
                } else if (position == 1) {
                    NonFerrousFragment.filter(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Runs on every keystroke, so the current page is filtered live with the same
                // routing as on submit.
                if (position == 0) {
                    FerrousFragment.filter(s);
                } else if (position == 1) {
                    NonFerrousFragment.filter(s);
                }

                return false;
            }
        });


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header belongs to the activity's layout, not this fragment's, so it is looked up
        // only once the activity exists. It is hidden 300 ms later on the main thread.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        Adapter adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(new FerrousFragment(), "Ferrous");
        adapter.addFragment(new NonFerrousFragment(), "Non-Ferrous");
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;

            case R.id.iv_profile:
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");
                break;
        }
    }

    @Override
    public void getResponse(String response, String tag) throws JSONException {

    }

    @Override
    public void isAdded(boolean isAdded) {

    }

    @Override
    public void parseSocketResponse(String response) throws JSONException {

    }


    /**
     * Holds two parallel lists in which fragment i pairs with title i. getCount reads the list
     * size, so every addFragment call must come before setAdapter.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupViewPager instead of building a new one per
            // call.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


}
