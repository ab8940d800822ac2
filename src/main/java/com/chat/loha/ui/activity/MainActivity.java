/*
 * Hosts the main screens in one fragment frame, with clickable navigation views, and keeps one
 * WebSocket open for the user id stored in preferences. Each incoming socket message is handed, on
 * the UI thread, to whichever screen is in socketInterface. replaceFragment and the back-stack
 * listener point that field at the shown fragment when it can parse socket data. Fragments send
 * through sendData_from_MainActivity, and sendNotification posts a chat notification that reopens
 * this activity. The socket is opened in onCreate and closed in onDestroy.
 */
package com.chat.loha.ui.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.httphandler.WebServiceController;
import com.chat.loha.controller.interfaces.SocketDataParserInterface;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.fragment.CategorisationFragment;
import com.chat.loha.ui.fragment.HomeFragment;
import com.chat.loha.ui.fragment.NotificationFragment;
import com.chat.loha.ui.fragment.SearchFragment;
import com.chat.loha.ui.fragment.SettingsFragment;
import com.chat.loha.ui.fragment.TechnicalDiscussionFragment;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;

import java.net.URI;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The user id is appended right after user_id=, and the whole string goes through
     * WebServiceController.serverUrl before it becomes the socket URI.
     */
    private static final String SOCKET_URL = "ws://www.chat-service.example:3000/?user_id=";
    /**
     * Receiver for socket messages; while it is null, incoming messages are dropped. It is public,
     * so outside code such as the chat test can assign it directly.
     */
    public SocketDataParserInterface socketInterface;
    /**
     * Static handles to the notification badge views. They are reassigned in each onCreate, so
     * they point into the most recently created MainActivity.
     */
    public static FrameLayout notificationcountFl;
    public static TextView countNotification;
    private WebSocketClient socketClient;
    /**
     * Incremented before each notify, so notifications get ids 1, 2, 3 and so on, and a new one
     * never replaces an earlier one while this instance lives.
     */
    private int notificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        notificationcountFl = (FrameLayout) findViewById(R.id.fl_notification_count);
        countNotification = (TextView) findViewById(R.id.tv_notification_count);
        findViewById(R.id.tv_categories).setOnClickListener(this);
        findViewById(R.id.tv_chat_room).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_settings).setOnClickListener(this);
        findViewById(R.id.fl_notification).setOnClickListener(this);
        // Back navigation bypasses replaceFragment, so this listener works out the receiver again
        // from whatever fragment now sits in main_frame.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // the screen now shown receives the socket data; a screen left behind no longer does
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_frame);
                socketInterface = current instanceof SocketDataParserInterface ? (SocketDataParserInterface) current : null;
            }
        });
        if (savedInstanceState == null) {
            // recreated (e.g. the phone turned): the fragment manager brings back the screen the user was on
            IntentAndFragmentService.fragmentdisplay(this, R.id.main_frame, new HomeFragment(), null, false, false);
        }
        // Connects on every onCreate, recreation included, using the user id read from the session
        // preferences.
        connectSocket(new SharedPreference(this).getPrefData("user_id"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_categories:
                replaceFragment(this, new CategorisationFragment(), "CategorisationFragment");
                break;
            case R.id.tv_chat_room:
                replaceFragment(this, new TechnicalDiscussionFragment(), "TechnicalDiscussionFragment");
                break;
            case R.id.tv_search:
                replaceFragment(this, new SearchFragment(), "SearchFragment");
                break;
            case R.id.tv_settings:
                replaceFragment(this, new SettingsFragment(), "SettingsFragment");
                break;
            case R.id.fl_notification:
                replaceFragment(this, new NotificationFragment(), "NotificationFragment");
                break;
        }
    }

    public void replaceFragment(FragmentActivity activity, Fragment fragment, String tag) {
        // A screen that does not parse socket data leaves socketInterface unchanged here; only the
        // back-stack listener ever sets it to null.
        if (fragment instanceof SocketDataParserInterface) {
            socketInterface = (SocketDataParserInterface) fragment;
        }
        IntentAndFragmentService.replaceFragment(activity, fragment, tag);
    }

    private void connectSocket(String userId) {
        // The library calls these callbacks on its own thread, not the UI thread, which is why
        // onMessage posts its work to runOnUiThread.
        socketClient = new WebSocketClient(URI.create(WebServiceController.serverUrl(SOCKET_URL + userId))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                Log.e(TAG, "socket connected");
            }

            @Override
            public void onMessage(final String message) {
                // The receiver is read inside the posted runnable, so a message goes to the screen
                // registered when the runnable runs, not when the message arrived.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (socketInterface != null) {
                            try {
                                // A JSONException from parsing is printed and that message is
                                // lost; the socket stays open.
                                socketInterface.parseSocketResponse(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e(TAG, "socket closed: " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.e(TAG, "socket error", ex);
            }
        };
        // connect() returns at once and the handshake finishes in the background, so a send made
        // right after onCreate can find the socket not yet open.
        socketClient.connect();
    }

    public void sendData_from_MainActivity(String json) {
        // A send while the socket is closed or still connecting gets a toast and is not queued;
        // otherwise the JSON text is sent unchanged.
        if (socketClient != null && socketClient.isOpen()) {
            socketClient.send(json);
        } else {
            Toast.makeText(this, "Chat is not connected, please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendNotification(String message, String senderName) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels are required from Android O on, and creating an existing
            // channel again changes nothing.
            notificationManager.createNotificationChannel(new NotificationChannel("chat", "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and tapping any of them opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "chat")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(senderName)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(++notificationId, builder.build());
    }

    @Override
    protected void onDestroy() {
        // Ends the connection opened in onCreate; otherwise each recreation of the activity would
        // leave one more socket open.
        if (socketClient != null) {
            socketClient.close();
        }
        super.onDestroy();
    }
}
