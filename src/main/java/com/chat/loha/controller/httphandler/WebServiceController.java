/*
 * Sends the app's HTTP calls to its server with the loopj async client and hands each answer body
 * to the calling screen's WebInterface.getResponse, together with the caller's flag string. The
 * flag tells the caller which request an answer belongs to, and it also picks the auth headers and
 * whether a progress dialog is shown. Every URL first goes through serverUrl, which can redirect
 * it to a server set in a system property. Failed sends through sendRequest come back to the
 * caller as a synthetic failure JSON. The client, the dialog, the last response and taskStatus are
 * shared fields, so cancelTask acts on whichever request was started last.
 */
package com.chat.loha.controller.httphandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.Utility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class WebServiceController {
    private static final String TAG = WebServiceController.class.getSimpleName();
    Context context;
    /**
     * The object passed in must implement WebInterface, otherwise the constructor's cast throws
     * ClassCastException.
     */
    WebInterface webInterface;
    AsyncHttpClient client;
    /**
     * One dialog per controller: overlapping requests reuse it, and the first request to finish
     * dismisses it.
     */
    Dialog pDialog;
    String response;
    /**
     * Set true when sendRequestWithoutProgress starts and false by cancelTask; a success that
     * arrives while it is false is dropped.
     */
    public boolean taskStatus = false;
    private SharedPreference sharedPreference;

    public WebServiceController(Context context, Object webInterface) {
        this.context = context;
        this.webInterface = (WebInterface) webInterface;
        this.sharedPreference = new SharedPreference(context);

    }

    /**
     * The one server setting: the system property loha.server lists the server's addresses, e.g.
     * "http://127.0.0.1:8080,ws://127.0.0.1:3000". A written URL's scheme, host and port are swapped for
     * the address of its kind (ws for the chat socket, http for the rest); unset, URLs stay as written.
     */
    public static String serverUrl(String url) {
        boolean socket = url.startsWith("ws");
        for (String server : System.getProperty("loha.server", "").split(",")) {
            server = server.trim();
            if (!server.isEmpty() && server.startsWith("ws") == socket) {
                int path = url.indexOf('/', url.indexOf("://") + 3);
                return server + (path == -1 ? "" : url.substring(path));
            }
        }
        return url;
    }

    public void sendRequest(int method, String apiUrl, String apiName, RequestParams params,
                            final String flag) {
        apiUrl = serverUrl(apiUrl);
        // Without a network only a toast is shown, and getResponse is never called.
        if (Utility.isNetworkAvailable(context)) {


            Log.e("ApiCall", "Api:" + apiUrl);


            // Requests flagged notificationCount run with no dialog.
            if (!flag.equals("notificationCount")) {
                showProgress();
            }
            client = new AsyncHttpClient();
            client.setTimeout(60000);

            // Every call except login and register carries the saved token and user_id, read from
            // preferences at send time.
            if (!flag.equalsIgnoreCase("login") && !flag.equalsIgnoreCase("register") ) {
                client.addHeader("tokenstring", sharedPreference.getPrefData("token"));
                client.addHeader("userid", sharedPreference.getPrefData("user_id"));


            }


            // Only 1 (POST) and 2 (GET) are handled.
            switch (method) {
                case 1: // POST
                    client.post(context, apiUrl, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int code, Header[] headers, byte[] bytes) {
                            // Checked before anything else, so no dialog is dismissed and no
                            // callback runs once the activity has been destroyed.
                            if (screenGone()) return;
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            try {
                                // Decoded into the shared response field; UTF-8 is always
                                // supported by Java.
                                response = new String(bytes, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            try {
                                webInterface.getResponse(response, flag);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
                            if (screenGone()) return;
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            // The caller gets the same getResponse call as on success, with a
                            // status false body.
                            failure(flag);
                        }
                    });
                    break;
                case 2: // GET
                    // Without params, the GET goes to the URL exactly as given.
                    if (params == null) {
                        client.get(context, apiUrl, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                                if (screenGone()) return;
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                try {
                                    response = new String(bytes, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    webInterface.getResponse(response, flag);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
                                if (screenGone()) return;
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                Log.e(TAG, "onFailure:" + code + bytes);
                                failure(flag);
                            }
                        });
                    } else {
                        client.get(context, apiUrl, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                                if (screenGone()) return;
                                if (pDialog != null) {
                                    pDialog.dismiss();
                                }
                                try {
                                    response = new String(bytes, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    webInterface.getResponse(response, flag);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
                                if (screenGone()) return;
                                if (pDialog != null) {
                                    pDialog.dismiss();
                                }
                                failure(flag);
                            }
                        });
                    }
                    break;
            }
        } else {
            Toast.makeText(context, "Network Not Available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * start API without progress
     */
    public void sendRequestWithoutProgress(String apiUrl, RequestParams params,
                                           final String flag) {
        apiUrl = serverUrl(apiUrl);
        client = new AsyncHttpClient();
        // 30 seconds, half the timeout sendRequest uses.
        client.setTimeout(30000);

        // Only the token header is added here, not userid.
        if (!flag.equalsIgnoreCase("login") && !flag.equalsIgnoreCase("register") ) {
            client.addHeader("tokenstring", sharedPreference.getPrefData("token"));

        }

        // Set before posting, so a cancelTask call made while the request is in flight clears it
        // and onSuccess then returns early.
        taskStatus = true;
        client.post(context, apiUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
                if (screenGone()) return;
                // Failures with status 404 or 500 are silent, and no failure of any kind reaches
                // getResponse from this method.
                if (code != 404 && code != 500) {
                    Toast.makeText(context, "Network Not Available", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                if (screenGone()) return;
                // A local variable, so this path leaves the shared response field unchanged.
                String response = "";
                try {
                    if (taskStatus) {
                        response = new String(bytes, "UTF-8");
                    } else {
                        return;
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    webInterface.getResponse(response, flag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * a request that got no answer or an error status reaches the caller as a failed answer, with a message to show
     */
    private void failure(String flag) {
        try {
            // Callers can parse this with the same JSON code they use for real answers, reading
            // status and message.
            webInterface.getResponse("{\"status\":false,\"message\":\"Something went wrong\"}", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * the screen that sent the request was destroyed (e.g. the phone turned) before the answer came: its dialog and views are gone
     */
    private boolean screenGone() {
        // Contexts that are not activities are always treated as still alive.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * Does nothing if no request was ever started; otherwise it cancels every request tied to this
     * context, interrupting running ones.
     */
    public void cancelTask() {
        if (client != null) {
            client.cancelRequests(context, true);
            taskStatus = false;
            if (pDialog != null) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * show progress
     */
    private void showProgress() {
        // Returns early while a dialog is already showing, so a second request never stacks a
        // second dialog.
        if (pDialog != null && pDialog.isShowing()) {
            return;
        }
        pDialog = new Dialog(context);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.duktur_progress);
        // The user cannot dismiss the dialog; only a finished, failed or cancelled request closes
        // it.
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
    }

}
