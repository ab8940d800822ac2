/*
 * Shows a company's rating details. The header texts come from the fragment arguments, and the app
 * then asks for the ratings list of the user id kept in SharedPreference. When the "ratings" reply
 * reaches getResponse, each result becomes a Ratings object, and setRatings fills four star bars
 * from the price, quality, delivery and service strings taken from the arguments. While the
 * fragment is started, Bundles posted on the default EventBus set companyId and companyName.
 * addRatingWs sends those with the four bar values, and its "addRating" reply shows the server
 * message and goes back.
 */
package com.chat.loha.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.ui.adapters.CustomAdapter;
import com.chat.loha.ui.models.Ratings;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingCompanyFragment extends Fragment implements View.OnClickListener, WebInterface
{
    LinearLayoutManager mLinearLayoutManager;
    SearchView searchView;
    /**
     * Holds what setRatings puts on the bar (the argument value divided by 5), and addRatingWs
     * sends it as a string; the next three fields work the same way.
     */
    float priceRating;
    float qualityRating;
    float deliveryRating;
    float serviceRating;
    private ClickableSpan clickableSpan;
    private TextView txtdate, txtUserName, txtCompanyName, txtOverallRating, txtGivenRating;

    private ImageView iv_back_arrow;

    /**
     * Comes only from onMessageEvent, and stays 0 until a Bundle has been posted.
     */
    int companyId;
    String companyName;
    String rating;
    String date;
    String username;
    String overallRating;
    private boolean isRatingGiven = false;
    SharedPreference sharedPreference;
    /**
     * Raw strings from the arguments; the text "Not Available" or null means the matching bar
     * stays as it is.
     */
    String priceRatingValue, qualityRatingValue, timelyDeliveryRatingValue, serviceRatingValue;
    boolean isPriceClicked = false, isQualityClicked = false, isTimeClicked = false, isServiceClicked = false;
    SimpleRatingBar priceRatingBar, qualityRatingBar, deliveryRatingBar, serviceRatingBar;
    CustomAdapter customAdapter;
    /**
     * Filled again on each "ratings" reply and cleared first, so a repeated reply replaces the
     * entries rather than adding to them.
     */
    ArrayList<Ratings> ratingsArrayList = new ArrayList<>();
    private TextView tollbat_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The request goes out before initView reads the arguments, so setRatings sees the
        // argument values only if the reply arrives after initView has run.
        View view = inflater.inflate(R.layout.activity_seperate_ratingview, container, false);
        priceRatingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar1);
        qualityRatingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar2);
        deliveryRatingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar3);
        serviceRatingBar = (SimpleRatingBar) view.findViewById(R.id.ratingBar4);
        // Keeps the four bars from taking focus.
        deliveryRatingBar.setFocusable(false);
        priceRatingBar.setFocusable(false);
        serviceRatingBar.setFocusable(false);
        qualityRatingBar.setFocusable(false);
        sharedPreference = new SharedPreference(getActivity());
        getRatingsWebService();
        initView(view);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so a second onStart with no
        // onStop in between must be skipped.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Pairs with onStart, so Bundles posted while stopped do not change companyId or
        // companyName.
        EventBus.getDefault().unregister(this);
    }
    private void initView(View view)
    {
        Bundle data = getArguments();
        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        txtUserName = (TextView) view.findViewById(R.id.txtUserName);
        txtGivenRating = (TextView) view.findViewById(R.id.txtGivenRating);
        txtdate = (TextView) view.findViewById(R.id.txtdate);
        searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);
        txtOverallRating = (TextView) view.findViewById(R.id.txtOverallRating);
        txtCompanyName = (TextView) view.findViewById(R.id.txtCompanyName);
        searchView.setVisibility(View.GONE);
        if (data != null)
        {
            overallRating = data.getString("overallrating");
            rating = data.getString("rating");
            companyName = data.getString("companyname");
            username = data.getString("username");
            date = data.getString("date");
            isRatingGiven = data.getBoolean("isRatingGiven", false);
            String getfrag = data.getString("TITEL");
            // The span covers characters 0 to 2, which is only the ": " prefix; for an
            // overallRating of "4.5" the text ": 4.5" gets just the colon and space in
            // text_color_1.
            Spannable wordtoSpan = new SpannableString(": " + overallRating);
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_1)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtOverallRating.append(wordtoSpan);
            txtCompanyName.setText(": " + companyName);
            priceRatingValue = data.getString("price");
            qualityRatingValue = data.getString("product");
            timelyDeliveryRatingValue = data.getString("time");
            serviceRatingValue = data.getString("services");
            tollbat_title.setText("Company Rating");
        }
        // Runs whether or not there are arguments; with no Bundle, string concatenation shows a
        // null username as ": null".
        txtUserName.setText(": " + username);
        Spannable wordtos = new SpannableString(": " + rating);
        wordtos.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_1)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtGivenRating.append(wordtos);
        // The input uses hh, a 12-hour field, while the output gives a two-digit day, a short
        // month name and a four-digit year, joined by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date d = null;
        try
        {
            d = sdf.parse(date);
            String formattedDate = dateFormat.format(d);
            txtdate.setText(": " + formattedDate);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        SpannableString mySpannableString = new SpannableString("Comapny Name : " + companyName);
        clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View textView)
            {
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(ActivityCompat.getColor(getActivity(), R.color.text_color_1));
                ds.setUnderlineText(false);
            }
        };
        // Index 15 is exactly the length of the label "Comapny Name : ", so only that label gets
        // the colored, not underlined style from updateDrawState, and not the company name.
        mySpannableString.setSpan(clickableSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_back_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // The back arrow is the only view given this listener, so any other id does nothing.
        if (view.getId() == R.id.iv_back_arrow)
        {

            getActivity().onBackPressed();
        }
    }
    private void getRatingsWebService()
    {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        // The only parameter is the stored user id; the reply is sent to getResponse with the tag
        // "ratings".
        params.put("user_id", sharedPreference.getPrefData("user_id"));
        Log.e("params", params.toString());
        webServiceController.sendRequest(1, "https://api.rating-service.example/webservices/ratings", "", params, "ratings");
    }
    private void setRatings()
    {
        // isRatingGiven comes from the arguments, and when it is false all four bars keep their
        // default.
        if (isRatingGiven)
        {
            if (priceRatingValue != null && !priceRatingValue.equals("Not Available"))
            {
                // Divides the argument string by 5 before setting the bar, so "4" gives 0.8 and
                // "5" gives 1.0.
                priceRating = Float.parseFloat(priceRatingValue) / 5;
                priceRatingBar.setRating(priceRating);
            }
            if (qualityRatingValue != null && !qualityRatingValue.equals("Not Available"))
            {
                qualityRating = Float.parseFloat(qualityRatingValue) / 5;
                qualityRatingBar.setRating(qualityRating);
            }
            if (serviceRatingValue != null && !serviceRatingValue.equals("Not Available"))
            {
                serviceRating = Float.parseFloat(serviceRatingValue) / 5;
                serviceRatingBar.setRating(serviceRating);
            }
            if (timelyDeliveryRatingValue != null && !timelyDeliveryRatingValue.equals("Not Available"))
            {
                deliveryRating = Float.parseFloat(timelyDeliveryRatingValue) / 5;
                deliveryRatingBar.setRating(deliveryRating);
            }
        }
    }

    /**
     * Sends the current companyId and the four derived bar values, so it depends on onMessageEvent
     * and setRatings having run before it.
     */
    private void addRatingWs()
    {
        WebServiceController webServiceController = new WebServiceController(getActivity(), this);
        RequestParams params = new RequestParams();
        params.put("user_id", sharedPreference.getPrefData("user_id"));
        // companyId is sent as an int, while the rating values are turned into strings with
        // String.valueOf.
        params.put("company_id", companyId);
        params.put("price", String.valueOf(priceRating));
        params.put("quality", String.valueOf(qualityRating));
        params.put("timely_delivery", String.valueOf(deliveryRating));
        params.put("services", String.valueOf(serviceRating));
        webServiceController.sendRequest(1, "https://api.rating-service.example/webservices/add_rating", "", params, "addRating");
    }

    @Override
    public void getResponse(String response, String apiTag) throws JSONException
    {
        Log.d("Response", response);
        // The tags match the last argument given to sendRequest in getRatingsWebService and
        // addRatingWs.
        switch (apiTag)
        {
            case "ratings":
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject != null)
                {
                    // optBoolean returns false when "status" is missing or not a boolean, so the
                    // list and the bars are left as they are.
                    if (jsonObject.optBoolean("status"))
                    {
                        JSONArray result = jsonObject.optJSONArray("result");
                        ratingsArrayList.clear();
                        for (int i = 0; i < result.length(); i++)
                        {
                            // Each field is read with an opt method, so a missing key gives 0, an
                            // empty string or false instead of throwing.
                            int company_id = result.optJSONObject(i).optInt("company_id");
                            String company_name = result.optJSONObject(i).optString("company_name");
                            String overall_rating = result.optJSONObject(i).optString("overall_rating");
                            boolean is_given = result.optJSONObject(i).optBoolean("is_given", false);
                            String price = result.optJSONObject(i).optString("price");
                            String quality = result.optJSONObject(i).optString("quality");
                            String timely_delivery = result.optJSONObject(i).optString("timely_delivery");
                            String services = result.optJSONObject(i).optString("services");
                            Ratings ratings = new Ratings(company_id, company_name, overall_rating, is_given, price, quality, timely_delivery, services);
                            ratingsArrayList.add(ratings);
                        }
                        // The bars are filled from the argument strings read in initView, not from
                        // the parsed list.
                        setRatings();


                    }
                }
                break;
            case "addRating":
                jsonObject = new JSONObject(response);
                if (jsonObject.optBoolean("status"))
                {
                    // On success the toast shows the server's "message", and the fragment then
                    // goes back through the activity.
                    Toast.makeText(getActivity(), "" + jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
                break;
        }

    }
    /**
     * Runs on the main thread for any Bundle posted while the fragment is registered between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Bundle bundle)
    {
        if (bundle != null)
        {
            // The key is read as "compnayId", spelled that way, and getInt returns 0 if it is
            // missing.
            companyId = bundle.getInt("compnayId");
            companyName = bundle.getString("companyName");
        }


    }

}
