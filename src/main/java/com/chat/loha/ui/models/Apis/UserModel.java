/*
 * Holds a chat partner's id, name and unread count, and can be passed between Android components
 * as a Parcelable. The two-argument constructor sets id and name only, so count keeps its default.
 * The Parcel constructor and writeToParcel handle id, name and count in that same order.
 */
package com.chat.loha.ui.models.Apis;

import android.os.Parcel;
import android.os.Parcelable;

// A chat partner in the offer/requirement user list (DB offer_user_table / requirement_user_table or socket).
public class UserModel implements Parcelable {

    private String id;
    private String name;
    // unread message count; never null (UserListAdapter calls isEmpty() on it)
    private String count = "0";

    public UserModel() {
    }

    public UserModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected UserModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        count = in.readString();
    }

    /**
     * Android rebuilds UserModel through this field by its name, using the protected Parcel
     * constructor.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(count);
    }
}
