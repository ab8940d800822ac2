/*
 * Renders a list of offer chat messages in a RecyclerView as two kinds of bubble. Messages whose
 * sender id matches the stored user_id use the self layout; all others use the other layout, which
 * also shows the sender's name. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the time, text and image for that kind.
 * Tapping a message image opens ImageFragment with that image link in its arguments.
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
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.controller.util.LoadImage;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.fragment.ImageFragment;
import com.chat.loha.ui.models.Apis.OfferMessageList.Response;

import java.util.ArrayList;
import java.util.List;

public class ChatOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity context;
    private List<Response> chatMessages = new ArrayList<>();
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; OTHER is the default when the sender is not the current user.
     */
    private static final int OTHER = 0;
    private static final int SELF = 1;
    private SharedPreference sharedPreference;
    private String friend_id = "";

    public ChatOfferAdapter(String friendId, FragmentActivity context, List<Response> chatMessages) {
        this.context = context;
        this.friend_id = friendId;
        // Supplies the stored user_id that getItemViewType compares against each message's sender.
        this.sharedPreference = new SharedPreference(context);
        // Keeps the caller's list by reference, not a copy. Every bind and view-type lookup reads
        // it by position, so the caller must notify the adapter after changing it.
        this.chatMessages = chatMessages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.e("On Create View Holder","");
        // getItemViewType only yields OTHER or SELF, so one of these cases always sets the holder.
        switch (viewType) {
            case OTHER:
                View v1 = inflater.inflate(R.layout.chat_other_layout, parent, false);
                viewHolder = new OtherViewHolder(v1);
                break;
            case SELF:
                View v2 = inflater.inflate(R.layout.chat_self_layout, parent, false);
                viewHolder = new SelfViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.e("On Bind View Holder",chatMessages.get(position).getImg_link());
        // The holder's view type was fixed when it was created, so the cast in each case matches
        // the holder class built for that type.
        switch (holder.getItemViewType()) {
            case OTHER:
                OtherViewHolder vh1 = (OtherViewHolder) holder;
                // Other users' times are always parsed as a timestamp and turned into relative
                // text by Utility.
                vh1.tv_time.setText(Utility.getTimeAgo(Utility.ConvetingTimeStamp(chatMessages.get(position).getDate_time()), context));
                // Both branches set visibility because holders are recycled. Without the VISIBLE
                // branch, a row reused from an image-only message would keep its text hidden.
                if (chatMessages.get(position).getMessage().isEmpty()) {
                    vh1.tv_msg.setVisibility(View.GONE);
                } else {
                    vh1.tv_msg.setVisibility(View.VISIBLE);
                    vh1.tv_msg.setText(chatMessages.get(position).getMessage());
                }
                vh1.tv_name.setText(chatMessages.get(position).getCustomer_name());

                // An empty link hides the image; otherwise the cached loader fills it.
                if (chatMessages.get(position).getImg_link().isEmpty()) {
                    vh1.iv_image.setVisibility(View.GONE);
                } else {
                    vh1.iv_image.setVisibility(View.VISIBLE);
                    LoadImage.imageLoaderCached(vh1.iv_image, chatMessages.get(position).getImg_link());
                }
                // The listener is attached even when the image is hidden. It reads the list at the
                // position captured during this bind and passes that link to ImageFragment under
                // the key image.
                vh1.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        ImageFragment imageFragment = new ImageFragment();
                        bundle.putString("image", chatMessages.get(position).getImg_link());
                        imageFragment.setArguments(bundle);
                        IntentAndFragmentService.replaceFragment(context, imageFragment, "ImageFragment");
                    }
                });
                break;

            case SELF:
                SelfViewHolder vh2 = (SelfViewHolder) holder;
                // Own messages may carry the literal text Just now instead of a timestamp. That
                // text is shown as it is; any other value is converted to relative time like other
                // users' messages.
                if (!chatMessages.get(position).getDate_time().equalsIgnoreCase("Just now")) {
                    vh2.tv_time.setText(Utility.getTimeAgo(Utility.ConvetingTimeStamp(chatMessages.get(position).getDate_time()), context));
                } else {
                    vh2.tv_time.setText(chatMessages.get(position).getDate_time());
                }
                if (chatMessages.get(position).getMessage().isEmpty()) {
                    vh2.tv_msg.setVisibility(View.GONE);
                } else {
                    vh2.tv_msg.setVisibility(View.VISIBLE);
                    vh2.tv_msg.setText(chatMessages.get(position).getMessage());
                }

                // Same show-or-hide rule as for other users' images, so a recycled self row never
                // keeps a stale picture.
                if (chatMessages.get(position).getImg_link().isEmpty()) {
                    vh2.iv_image.setVisibility(View.GONE);
                } else {
                    vh2.iv_image.setVisibility(View.VISIBLE);
                    LoadImage.imageLoaderCached(vh2.iv_image, chatMessages.get(position).getImg_link());
                }

                // Same image viewer navigation as for other users' messages, replacing the current
                // fragment with the tag ImageFragment.
                vh2.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        // A message counts as SELF only when its from_user_id equals the stored user_id exactly,
        // with case mattering; any other sender gives OTHER.
        int viewType = OTHER;
        if (chatMessages.get(position).getFrom_user_id().equals(
                sharedPreference.getPrefData("user_id"))) {
            viewType = SELF;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list shows no rows.
        return chatMessages.isEmpty() ? 0 : chatMessages.size();
    }

    /* VIEW HOLDERS */

    private class OtherViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_msg;
        private ImageView iv_image;
        /**
         * Only other users' bubbles show a sender name; SelfViewHolder has no such field.
         */
        private TextView tv_name;

        OtherViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_msg = (TextView) v.findViewById(R.id.tv_msg);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            iv_image = (ImageView) v.findViewById(R.id.iv_image);
        }
    }

    /**
     * Looks up the same view ids as OtherViewHolder except tv_name.
     */
    private class SelfViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_msg;
        private ImageView iv_image;

        SelfViewHolder(View v) {
            super(v);
            tv_msg = (TextView) v.findViewById(R.id.tv_msg);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            iv_image = (ImageView) v.findViewById(R.id.iv_image);
        }
    }

}
