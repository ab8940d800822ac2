package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.interfaces.OnCardClickListner;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.adapters.FacilityListAdapter;
import com.chat.loha.ui.adapters.ProductListAdapter;
import com.chat.loha.ui.models.Apis.GetAllCompanyList.Result;

import org.json.JSONException;

public class CompanyDetailsFragment extends Fragment implements WebInterface, View.OnClickListener {
    private TextView tv_company_name, tv_company_desc, tv_about_managment, tv_company_details, tv_phone_number, tv_website, tv_email, tollbat_title;
    private RecyclerView rv_facility, rv_products;
    private Result bean;
    private boolean is_ur_company = false;
    private SharedPreference sharedpreference;
    private ImageView iv_back_arrow, iv_edit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_details, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        sharedpreference = new SharedPreference(getActivity());


        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        tv_company_desc = (TextView) view.findViewById(R.id.tv_company_desc);
        tv_company_details = (TextView) view.findViewById(R.id.tv_company_details);
        tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
        tv_website = (TextView) view.findViewById(R.id.tv_website);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        rv_facility = (RecyclerView) view.findViewById(R.id.rv_facility);
        rv_products = (RecyclerView) view.findViewById(R.id.rv_products);

        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);

        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);

        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = bundle.getParcelable("object");
            tv_company_name.setText(bean.getCompanyName());
            tv_company_desc.setText(bean.getCompanyDescription());
            tv_company_details.setText(bean.getCompanyDetails());
            tv_phone_number.setText(bean.getCompanyPhone());
            tv_website.setText(bean.getCompanyUrl());
            tv_email.setText(bean.getCompany_email());
            tollbat_title.setText(bean.getCompanyName() + " Details");

            if (sharedpreference.getPrefData("user_id").equalsIgnoreCase(bean.getCompanyUserId())) {
                is_ur_company = true;
                iv_edit.setVisibility(View.VISIBLE);
            } else {
                is_ur_company = false;
                iv_edit.setVisibility(View.INVISIBLE);
            }

        }

        rv_facility.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_facility.setAdapter(new FacilityListAdapter(getActivity(), bean.getCompanyId(), is_ur_company, bean.getAllFacility(), new OnCardClickListner() {
            @Override
            public void OnCardClicked(View view, int position, String id) {

            }
        }));

        rv_products.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_products.setAdapter(new ProductListAdapter(getActivity(), bean.getCompanyId(), is_ur_company, bean.getAllProduct(), new OnCardClickListner() {
            @Override
            public void OnCardClicked(View view, int position, String id) {

            }
        }));
    }

    @Override
    public void getResponse(String response, String tag_json_obj) throws JSONException {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
            case R.id.iv_edit:
                Bundle argument = new Bundle();
                Fragment fragment = new EditCompanyDetailsFragment();
                argument.putParcelable("object", bean);
                fragment.setArguments(argument);
                IntentAndFragmentService.replaceFragment(getActivity(), fragment, "CompanyDetailsFragment");
                break;


        }
    }
}
