/*
 * Renders a chat thread in a RecyclerView with two row layouts. Messages whose customer id equals
 * the stored user id use the self layout; all other messages use the other-party layout, which
 * also shows the sender's name. getItemViewType picks SELF or OTHER for each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the text, the
 * optional image and a relative time. The message list is the caller's own list, held by
 * reference, so both sides see each other's changes. Tapping a message's image opens it in a
 * separate image fragment.
 */
package com.chat.loha.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.database.DBAdapter;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.LoadImage;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.fragment.ImageFragment;
import com.chat.loha.ui.models.Apis.GroupMessageList.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; the three places must stay in step.
     */
    private static final int OTHER = 0, SELF = 1;
    private DBAdapter dbAdapter;
    private List<Response> chatMessages = new ArrayList<>();
    private String friend_id = "";
    private FragmentActivity context;
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm");
    private RecyclerView recyclerView;
    private SharedPreference sharedPreference;

    public ChatAdapter(String friendId, FragmentActivity context, RecyclerView recyclerView, List<Response> messages) {
        this.context = context;
        this.friend_id = friendId;
        this.recyclerView = recyclerView;
        this.sharedPreference = new SharedPreference(context);
        chatMessages = messages;

    }

    /**
     * Empties the shared message list in place, which also empties the list the caller passed to
     * the constructor; the returned size is therefore always 0.
     */
    public int GetData() {
        chatMessages.clear();
        return chatMessages.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.e("On Create View Holder", "");
        // viewType is one of the two values that getItemViewType returns, so one of the branches
        // sets result.
        switch (viewType) {
            case OTHER:
                View viewChatOther = inflater.inflate(R.layout.chat_other_layout, parent, false);
                result = new OtherViewHolder(viewChatOther);
                break;
            case SELF:
                View viewChatMine = inflater.inflate(R.layout.chat_self_layout, parent, false);
                result = new SelfViewHolder(viewChatMine);
                break;
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.e("On Bind View Holder", chatMessages.get(position).getImg_link());
        // The view type is the one getItemViewType gave for this position, so each cast below
        // matches the holder that was created for it.
        switch (holder.getItemViewType()) {
            case OTHER:
                OtherViewHolder otherViewHolder = (OtherViewHolder) holder;

                // Rows are recycled, so both branches set visibility: a row that hid an empty
                // message must be shown again when it is reused for a message with text.
                if (chatMessages.get(position).getMessage().isEmpty()) {
                    otherViewHolder.tv_msg.setVisibility(View.GONE);
                } else {
                    otherViewHolder.tv_msg.setVisibility(View.VISIBLE);
                    otherViewHolder.tv_msg.setText(chatMessages.get(position).getMessage());
                }
                otherViewHolder.tv_name.setText((chatMessages.get(position).getCustomer_name()));
                // A message may carry text only, an image only, or both; an empty image link hides
                // the image view.
                if (chatMessages.get(position).getImg_link().isEmpty()) {
                    otherViewHolder.iv_image.setVisibility(View.GONE);
                } else {
                    otherViewHolder.iv_image.setVisibility(View.VISIBLE);
                    LoadImage.imageLoaderCached((otherViewHolder.iv_image), chatMessages.get(position).getImg_link());
                }
                // The stored date-time is first converted to a timestamp and then turned into a
                // relative "time ago" label.
                otherViewHolder.tv_time.setText(Utility.getTimeAgo(Utility.ConvetingTimeStamp(chatMessages.get(position).getDate_time()), context));
                otherViewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ImageFragment imageFragment = new ImageFragment();
                        bundle.putString("image", chatMessages.get(position).getImg_link());
                        imageFragment.setArguments(bundle);
                        IntentAndFragmentService.replaceFragment(context, imageFragment, "ImageFragment");
                    }
                });
                break;
            case SELF:
                SelfViewHolder selfViewHolder = (SelfViewHolder) holder;
                if (chatMessages.get(position).getMessage().isEmpty()) {
                    selfViewHolder.tv_msg.setVisibility(View.GONE);
                } else {
                    selfViewHolder.tv_msg.setVisibility(View.VISIBLE);
                    selfViewHolder.tv_msg.setText(chatMessages.get(position).getMessage());
                }
                if (chatMessages.get(position).getImg_link().isEmpty()) {
                    selfViewHolder.iv_image.setVisibility(View.GONE);
                } else {
                    selfViewHolder.iv_image.setVisibility(View.VISIBLE);
                    LoadImage.imageLoaderCached((selfViewHolder.iv_image), chatMessages.get(position).getImg_link());
                }
                // A self message whose date-time is the literal "Just now" is shown as it is and
                // skips the timestamp conversion; received messages have no such case.
                if(!chatMessages.get(position).getDate_time().equalsIgnoreCase("Just now"))
                    selfViewHolder.tv_time.setText(Utility.getTimeAgo(Utility.ConvetingTimeStamp(chatMessages.get(position).getDate_time()), context));
                else
                    selfViewHolder.tv_time.setText(chatMessages.get(position).getDate_time());
                selfViewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ImageFragment imageFragment = new ImageFragment();
                        bundle.putString("image", chatMessages.get(position).getImg_link());
                        imageFragment.setArguments(bundle);
                        IntentAndFragmentService.replaceFragment(context, imageFragment, "ImageFragment");
                    }
                });
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // This comparison is case-sensitive, unlike the candidate list's equalsIgnoreCase check
        // against the same stored id.
        if (chatMessages.get(position).getCustomer_id().equals(sharedPreference.getPrefData("user_id"))) {
            return SELF;
        } else {
            return OTHER;
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size; an empty list yields 0.
        return (chatMessages.isEmpty()) ? 0 : chatMessages.size();
    }

    /**
     * Holder for the signed-in user's own messages; it has no name view because the self layout
     * shows no sender name.
     */
    private class SelfViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_msg, tv_time;
        private ImageView iv_image;

        SelfViewHolder(View v) {
            super(v);
            tv_msg = (TextView) v.findViewById(R.id.tv_msg);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            iv_image = (ImageView) v.findViewById(R.id.iv_image);
        }
    }

    /**
     * Holder for other participants' messages; it adds the sender name view.
     */
    private class OtherViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_msg, tv_time, tv_name;
        private ImageView iv_image;

        OtherViewHolder(View v) {
            super(v);

            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_msg = (TextView) v.findViewById(R.id.tv_msg);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            iv_image = (ImageView) v.findViewById(R.id.iv_image);
        }
    }
}
