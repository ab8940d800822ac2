/*
 * Shows terms and conditions fetched from a web service and records whether the user accepts them.
 * On creation, init wires the three click targets and starts the request. WebServiceController
 * later calls getResponse, which renders the returned HTML into tv_content. Tapping agree or don't
 * agree stores "yes" or "no" under "is_agreed" in SharedPreference and then finishes the activity.
 */
package com.chat.loha.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebInterface;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditionActivity extends AppCompatActivity implements View.OnClickListener, WebInterface {

    private ImageView iv_backBtn;
    private TextView tv_agree, tv_dont_agree, tv_content;
    private SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condition);
        init();
    }

    private void init() {
        sharedPreference = new SharedPreference(this);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_dont_agree = (TextView) findViewById(R.id.tv_dont_agree);
        iv_backBtn = (ImageView) findViewById(R.id.iv_backBtn);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_agree.setOnClickListener(this);
        tv_dont_agree.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
        CallingWebservice();
    }

    /**
     * The activity is passed both as context and as the WebInterface callback, so the reply
     * arrives in getResponse. The request carries empty params.
     */
    private void CallingWebservice() {
        RequestParams rp = new RequestParams();
        WebServiceController wsController = new WebServiceController(this, this);
        wsController.sendRequest(2, "https://www.chatapp.example/api/webservices/getTermConditions", "", rp, "terms");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                sharedPreference.setPrefData("is_agreed", "yes");
                finish();
                break;
            case R.id.tv_dont_agree:
                sharedPreference.setPrefData("is_agreed", "no");
                finish();
                break;
            // Leaving by the back button stores nothing, so any earlier "is_agreed" value stays as
            // it was.
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }

    /**
     * Expects JSON with a boolean "status". When it is false, nothing is shown, and a malformed
     * body or a missing key throws JSONException. The flag is not checked because only the "terms"
     * request is ever sent.
     */
    @Override
    public void getResponse(String response, String flag) throws JSONException {
        JSONObject jsnObj = new JSONObject(response);
        Log.e("Terms", jsnObj.toString());
        if (jsnObj.getBoolean("status")) {
            JSONObject jsonObject = jsnObj.getJSONObject("result");
            String txt = jsonObject.getString("content");
            tv_content.setText(Html.fromHtml(txt));
        }
    }
}
