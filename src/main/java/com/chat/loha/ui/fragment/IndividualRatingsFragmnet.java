/*
 * Shows the individual ratings that users gave one company, with the company name and overall
 * rating above them. init reads the company id, name and overall rating from the fragment
 * arguments, writes the two header lines with a colored label prefix, and then sends the ratings
 * request. The reply comes back through getResponse, which turns each JSON result into a
 * CompanyRatings row and attaches a fresh adapter to the single-column list. Separately,
 * onActivityCreated hides the host activity's header bar after a short delay.
 */
package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.adapters.IndividualRatingsAdapter;
import com.chat.loha.ui.models.Apis.CompanyRatings;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualRatingsFragmnet extends Fragment implements View.OnClickListener, WebInterface {
    private TextView txtcompanyName, txtoverAllRating;
    private RelativeLayout rl_header;
    SharedPreference sharedpreference;
    private ImageView iv_back_arrow;
    private TextView tollbat_title;
    int companyId;
    String companyName,overallRating;
    private ClickableSpan clickableSpan;
    IndividualRatingsAdapter individualRatingsAdapter;
    RecyclerView individualRatingsRecyclerView;
    /**
     * Holds the rows shown in the list. It is cleared at the start of every "companyratings"
     * reply, so repeated replies never duplicate rows.
     */
    ArrayList<CompanyRatings> companyRatingsArrayList = new ArrayList<>();
    private GridLayoutManager mLayoutManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_individual_ratings_fragmnet, container, false);
        init(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreference = new SharedPreference(getActivity());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rl_header belongs to the host activity's layout, not this fragment's view, so it is
        // looked up through getActivity() once the activity has been created.
        rl_header = (RelativeLayout) getActivity().findViewById(R.id.rl_header);
        // The Handler is created on the main thread, so the runnable runs there after 300 ms and
        // hides the header then, not immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_header.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void init(View view) {
        tollbat_title = view.findViewById(R.id.tollbat_title);
        tollbat_title.setText("Company Rating");
        txtcompanyName = view.findViewById(R.id.txtcompanyName);
        txtoverAllRating = view.findViewById(R.id.txtOverallRating);
        individualRatingsRecyclerView = (RecyclerView) view.findViewById(R.id.individualRatingRecyclerview);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
        SearchView searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);
        searchView.setVisibility(View.GONE);
        // Without arguments, neither header line is set and no request is sent, so the list stays
        // empty.
        Bundle bundle=getArguments();
        if(bundle!=null) {
            // The key must be spelled "compnayId" exactly as the caller stored it; a missing key
            // yields 0, and that 0 is then sent as company_id.
            companyId = bundle.getInt("compnayId");
            companyName = bundle.getString("companyName");
            overallRating = bundle.getString("overallrating");

            SpannableString s1 = new SpannableString("Company Name : " + companyName);
            // The span's onClick does nothing; it is used only through updateDrawState, to paint
            // the label in text_color_1 without an underline.
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ActivityCompat.getColor(getActivity(), R.color.text_color_1));
                    ds.setUnderlineText(false);
                }
            };
            // The range 0..15 covers exactly the label "Company Name : " (7 + 1 + 4 + 1 + 1 + 1 =
            // 15 characters), so only the label is styled and the name keeps the default look.
            s1.setSpan(clickableSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtcompanyName.setText(s1);

            // The label "Overall Rating     : " is 21 characters (7 + 1 + 6 + 5 spaces + colon +
            // space), which is why the span below ends at 21. Changing the spaces means changing
            // that end index.
            SpannableString overallRatingTxt = new SpannableString("Overall Rating     : " + overallRating);
            // Reassigning the field does not affect s1, because s1 still holds the first span
            // object.
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ActivityCompat.getColor(getActivity(), R.color.text_color_1));
                    ds.setUnderlineText(false);
                }
            };
            overallRatingTxt.setSpan(clickableSpan, 0,21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtoverAllRating.setText(overallRatingTxt);

            // The request is sent last because getCompanyRatintgsWs reads companyId, which is only
            // set just above.
            getCompanyRatintgsWs();
        }
    }
    private void getCompanyRatintgsWs() {
        WebServiceController controller = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.put("company_id", companyId);
        // The tag "companyratings" is what getResponse switches on to route this reply.
        controller.sendRequest(1, "https://www.server.example/app/webservices/view_ratings", "", params, "companyratings");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void getResponse(String response, String serviceName) throws JSONException {
        switch (serviceName) {
            case "companyratings":
                // The list is cleared even when status turns out false; in that case no new
                // adapter is built below.
                companyRatingsArrayList.clear();
                JSONObject jsonobj = new JSONObject(response);
                // optBoolean gives false when status is missing or is neither a boolean nor a
                // "true"/"false" string, and the whole reply is then ignored.
                if (jsonobj.optBoolean("status")) {
                    JSONArray resultArray = jsonobj.optJSONArray("result");
                    // Each element of "result" becomes one CompanyRatings row. optString returns
                    // an empty string for any missing key.
                    for (int i = 0; i < resultArray.length(); i++) {
                        String orverAllRating = resultArray.optJSONObject(i).optString("overall_rating");
                        String userName = resultArray.optJSONObject(i).optString("user_name");
                        String dateTime = resultArray.optJSONObject(i).optString("date_time");
                        String priceRating = resultArray.optJSONObject(i).optString("price");
                        String qualityRating = resultArray.optJSONObject(i).optString("quality");
                        String timelyDeliveryRating = resultArray.optJSONObject(i).optString("timely_delivery");
                        String servicesRating = resultArray.optJSONObject(i).optString("services");

                        // servicesRating is passed before timelyDeliveryRating, which is the
                        // reverse of the order they were read in; keep this in step with the
                        // CompanyRatings constructor.
                        companyRatingsArrayList.add(new CompanyRatings(orverAllRating, userName,dateTime,priceRating,qualityRating,servicesRating,timelyDeliveryRating));
                    }
                    // A new adapter is built on every reply and also receives the company name and
                    // overall rating taken from the arguments.
                    individualRatingsAdapter = new IndividualRatingsAdapter(getActivity(), companyRatingsArrayList,companyName,overallRating);
                    // A span count of 1 lays the ratings out in a single column.
                    mLayoutManager = new GridLayoutManager(getActivity(), 1);
                    individualRatingsRecyclerView.setLayoutManager(mLayoutManager);
                    individualRatingsRecyclerView.setAdapter(individualRatingsAdapter);
                }
        }
    }
}
