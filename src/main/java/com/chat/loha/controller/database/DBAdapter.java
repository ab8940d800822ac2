package com.chat.loha.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.chat.loha.ui.models.Apis.GetOfferList.ResultItem;
import com.chat.loha.ui.models.Apis.GetTechnicalDiscussion.Result;
import com.chat.loha.ui.models.Apis.GroupMessageList.Response;
import com.chat.loha.ui.models.Apis.UserModel;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter {

    public static final boolean DEBUG = true;
    public static final String LOG_TAG = "DBAdapter";

    // While upgrading db version you have to make it as +1.
    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "Loha.db";

    public static final String GROUP_TABLE = "group_table";
    public static final String GROUP_MESSAGE_TABLE = "group_message_table";
    public static final String OFFER_TABLE = "offer_table";
    public static final String OFFER_USER_TABLE = "offer_user_table";
    public static final String OFFER_MESSAGE_TABLE = "offer_message_table";
    public static final String REQUIREMENT_TABLE = "requirement_table";
    public static final String REQUIREMENT_USER_TABLE = "requirement_user_table";
    public static final String REQUIREMENT_MESSAGE_TABLE = "requirement_message_table";

    public static final String TABLE_CREATE_GROUP_LIST =
            "create table " + GROUP_TABLE + "(" +
                    "  _id integer primary key autoincrement, "
                    + "subject_id text, "
                    + "subject_name text, "
                    + "added_by text "
                    + ");";

    public static final String TABLE_CREATE_GROUP_MESSAGE_LIST =
            "create table " + GROUP_MESSAGE_TABLE + "(" +
                    "  _id integer primary key autoincrement, "
                    + "group_id text, "
                    + "message text, "
                    + "date_time text, "
                    + "customer_id text, "
                    + "customer_name text, "
                    + "message_id text, "
                    + "is_viewed text, "
                    + "img_link text "
                    + ");";

    public static final String TABLE_CREATE_OFFER_LIST =
            "create table " + OFFER_TABLE + "(" +
                    "  _id integer primary key autoincrement, "
                    + "unitName text, "
                    + "quantity text, "
                    + "userEmailId text, "
                    + "offerRequirementId text, "
                    + "offerReqType text, "
                    + "userPhone text, "
                    + "productSpecification text, "
                    + "offerReqImage text, "
                    + "country_name text, "
                    + "productName text, "
                    + "sender_name text, "
                    + "sender_id text, "
                    + "date_time text, "
                    + "delivery_terms text, "
                    + "price text, "
                    + "currency text, "
                    + "id text, "
                    + "user_id text"
                    + ");";

    public static final String TABLE_CREATE_REQUIREMENT_LIST =
            "create table " + REQUIREMENT_TABLE + "(" +
                    "  _id integer primary key autoincrement, "
                    + "unitName text, "
                    + "quantity text, "
                    + "userEmailId text, "
                    + "offerRequirementId text, "
                    + "offerReqType text, "
                    + "userPhone text, "
                    + "productSpecification text, "
                    + "offerReqImage text, "
                    + "country_name text, "
                    + "productName text, "
                    + "sender_name text, "
                    + "sender_id text, "
                    + "date_time text, "
                    + "id text, "
                    + "user_id text "
                    + " );";

    public static final String TABLE_CREATE_REQUIREMENT_MESSAGE_LIST =
            "create table " + REQUIREMENT_MESSAGE_TABLE + "(" +
                    "  _id integer primary key autoincrement, "
                    + "offer_id text, "
                    + "message text, "
                    + "date_time text, "
                    + "from_user_id text, "
                    + "to_user_id text, "
                    + "message_id text, "
                    + "img_link text, "
                    + "customer_name text, "
                    + "is_viewed text, "
                    + "product_type text "
                    + ");";

    public static final String TABLE_CREATE_OFFER_MESSAGE_LIST =
            "create table " + OFFER_MESSAGE_TABLE + "(" +
                    "  _id integer primary key autoincrement, "
                    + "offer_id text, "
                    + "message text, "
                    + "date_time text, "
                    + "from_user_id text, "
                    + "to_user_id text, "
                    + "message_id text, "
                    + "img_link text, "
                    + "customer_name text, "
                    + "is_viewed text, "
                    + "product_type text "
                    + ");";

    public static final String TABLE_OFFER_USER_LIST =
            "create table " + OFFER_USER_TABLE + "(" +
                    "  _id integer primary key autoincrement, "
                    + "customer_id text , "
                    + "customer_name text "
                    + ");";


    public static final String TABLE_REQUIREMENT_USER_LIST =
            "create table " + REQUIREMENT_USER_TABLE + "(" +
                    "  _id integer primary key autoincrement, "
                    + "customer_id text , "
                    + "customer_name text "
                    + ");";


    private DataBaseHelper dbHelper;
    private SQLiteDatabase db;
    private Context mContext;


    public DBAdapter(Context ctx) {
        this.dbHelper = new DataBaseHelper(ctx);

        this.mContext = ctx;
    }

    public void open() {
        try {
            db = this.dbHelper.getWritableDatabase();
        } catch (Exception e) {

        }
    }

    public void close() {
        this.dbHelper.close();
    }


    public void clearMessageTable() {
        db.execSQL("delete from " + GROUP_MESSAGE_TABLE);

    }

    public void clearOfferTable() {
        db.execSQL("delete from " + OFFER_TABLE);

    }

    public void clearRequirementTable() {
        db.execSQL("delete from " + REQUIREMENT_TABLE);

    }

    public void clearSubjectTable() {
        db.execSQL("delete from " + GROUP_TABLE);

    }

    public void addFriendsMessage(String groupId, String message, String dateTime, String customerId,
                                  String customerName, String messageId, String imgLink, String is_viewed) {

        String cq = "SELECT group_id FROM " + GROUP_MESSAGE_TABLE + " WHERE group_id = ? ";

        Cursor cursor = db.rawQuery(cq, new String[]{groupId});

        try {
            if (cursor.moveToFirst()) {

                ContentValues value = new ContentValues();
                value.put("message", message);
                value.put("group_id", groupId);
                value.put("date_time", dateTime);
                value.put("customer_id", customerId);
                value.put("customer_name", customerName);
                value.put("message_id", messageId);
                value.put("img_link", imgLink);
                value.put("is_viewed", is_viewed);

                db.insert(GROUP_MESSAGE_TABLE, null, value);

            } else {

                ContentValues value = new ContentValues();
                value.put("message", message);
                value.put("group_id", groupId);
                value.put("date_time", dateTime);
                value.put("customer_id", customerId);
                value.put("customer_name", customerName);
                value.put("message_id", messageId);
                value.put("img_link", imgLink);
                value.put("is_viewed", is_viewed);

                db.insert(GROUP_MESSAGE_TABLE, null, value);


            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
    }

    public void addGroup(String subjectId, String subjectName, String addedBy) {

        ContentValues value = new ContentValues();
        value.put("subject_id", subjectId);
        value.put("subject_name", subjectName);
        value.put("added_by", addedBy);

        db.insert(GROUP_TABLE, null, value);

    }

    public void addOffer(String unitName, String quantity, String userEmailId, String offerRequirementId, String offerReqType, String userPhone, String productSpecification, String offerReqImage, String country_name, String product_name, String sender_name, String sender_id, String date_time, String delivery_terms, String price, String currency
    ) {

        ContentValues value = new ContentValues();
        value.put("unitName", unitName);
        value.put("quantity", quantity);
        value.put("userEmailId", userEmailId);
        value.put("offerRequirementId", offerRequirementId);
        value.put("offerReqType", offerReqType);
        value.put("userPhone", userPhone);
        value.put("productSpecification", productSpecification);
        value.put("offerReqImage", offerReqImage);
        value.put("country_name", country_name);
        value.put("productName", product_name);
        value.put("sender_name", sender_name);
        value.put("sender_id", sender_id);
        value.put("date_time", date_time);
        value.put("delivery_terms", delivery_terms);
        value.put("price", price);
        value.put("currency", currency);


        db.insert(OFFER_TABLE, null, value);

    }

    public int updateOffer(String unitName, String quantity, String userEmailId, String offerRequirementId, String offerReqType, String userPhone, String productSpecification, String offerReqImage, String country_name, String product_name, String sender_name, String sender_id, String date_time) {

        String cq = "SELECT offerRequirementId FROM " + OFFER_TABLE + " WHERE offerRequirementId = ?";

        Cursor cursor = db.rawQuery(cq, new String[]{offerRequirementId});

        try {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {

                ContentValues value = new ContentValues();
                value.put("unitName", unitName);
                value.put("quantity", quantity);
                value.put("userEmailId", userEmailId);
                value.put("offerRequirementId", offerRequirementId);
                value.put("offerReqType", offerReqType);
                value.put("userPhone", userPhone);
                value.put("productSpecification", productSpecification);
                value.put("offerReqImage", offerReqImage);
                value.put("country_name", country_name);
                value.put("productName", product_name);
                value.put("sender_name", sender_name);
                value.put("sender_id", sender_id);
                value.put("date_time", date_time);

                db.update(OFFER_TABLE, value, "offerRequirementId=?", new String[]{offerRequirementId});

            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return 0;
    }


    public int updateRequirement(String unitName, String quantity, String userEmailId, String offerRequirementId, String offerReqType, String userPhone, String productSpecification, String offerReqImage, String country_name, String product_name, String sender_name, String sender_id, String date_time) {

        String cq = "SELECT offerRequirementId FROM " + REQUIREMENT_TABLE + " WHERE offerRequirementId = ?";

        Cursor cursor = db.rawQuery(cq, new String[]{offerRequirementId});

        try {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {

                ContentValues value = new ContentValues();
                value.put("unitName", unitName);
                value.put("quantity", quantity);
                value.put("userEmailId", userEmailId);
                value.put("offerRequirementId", offerRequirementId);
                value.put("offerReqType", offerReqType);
                value.put("userPhone", userPhone);
                value.put("productSpecification", productSpecification);
                value.put("offerReqImage", offerReqImage);
                value.put("country_name", country_name);
                value.put("productName", product_name);
                value.put("sender_name", sender_name);
                value.put("sender_id", sender_id);
                value.put("date_time", date_time);

                db.update(REQUIREMENT_TABLE, value, "offerRequirementId=?", new String[]{offerRequirementId});


            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return 0;
    }


    public ArrayList<ResultItem> getOffers() {

        ArrayList<ResultItem> list = new ArrayList<>();
        String cq = "SELECT * FROM " + OFFER_TABLE + " ";
        Log.e("Query",cq);
        Cursor cursor = db.rawQuery(cq, null);

        try {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {

                ResultItem resultItem = new ResultItem(cursor.getString(cursor.getColumnIndex("unitName")), cursor.getString(cursor.getColumnIndex("quantity")), cursor.getString(cursor.getColumnIndex("userEmailId")), cursor.getString(cursor.getColumnIndex("offerRequirementId")), cursor.getString(cursor.getColumnIndex("offerReqType")), cursor
                        .getString(cursor.getColumnIndex("userPhone")), cursor.getString(cursor.getColumnIndex("productSpecification")), cursor.getString(cursor.getColumnIndex("offerReqImage")), cursor.getString(cursor.getColumnIndex("country_name")), cursor.getString(cursor.getColumnIndex("productName")), cursor.getString(cursor.getColumnIndex("sender_name")), cursor.getString(cursor.getColumnIndex("sender_id")), cursor.getString(cursor.getColumnIndex("date_time")), cursor.getString(cursor.getColumnIndex("delivery_terms")), cursor.getString(cursor.getColumnIndex("price")), cursor.getString(cursor.getColumnIndex("currency")), cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("user_id")));
                list.add(resultItem);

            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return list;

    }

    public void addRequirement(String unitName, String quantity, String userEmailId, String offerRequirementId, String offerReqType, String userPhone, String productSpecification, String offerReqImage, String country_name, String product_name, String sender_name, String sender_id, String date_time) {

        ContentValues value = new ContentValues();
        value.put("unitName", unitName);
        value.put("quantity", quantity);
        value.put("userEmailId", userEmailId);
        value.put("offerRequirementId", offerRequirementId);
        value.put("offerReqType", offerReqType);
        value.put("userPhone", userPhone);
        value.put("productSpecification", productSpecification);
        value.put("offerReqImage", offerReqImage);
        value.put("country_name", country_name);
        value.put("productName", product_name);
        value.put("sender_name", sender_name);
        value.put("sender_id", sender_id);
        value.put("date_time", date_time);

        db.insert(REQUIREMENT_TABLE, null, value);

    }

    public ArrayList<ResultItem> getRequirement() {

        ArrayList<ResultItem> list = new ArrayList<>();
        String cq = "SELECT * FROM " + REQUIREMENT_TABLE;

        Cursor cursor = db.rawQuery(cq, null);

        try {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {

                ResultItem resultItem = new ResultItem(cursor.getString(cursor.getColumnIndex("unitName")), cursor.getString(cursor.getColumnIndex("quantity")), cursor.getString(cursor.getColumnIndex("userEmailId")), cursor.getString(cursor.getColumnIndex("offerRequirementId")), cursor.getString(cursor.getColumnIndex("offerReqType")), cursor
                        .getString(cursor.getColumnIndex("userPhone")), cursor.getString(cursor.getColumnIndex("productSpecification")), cursor.getString(cursor.getColumnIndex("offerReqImage")), cursor.getString(cursor.getColumnIndex("country_name")), cursor.getString(cursor.getColumnIndex("productName")), cursor.getString(cursor.getColumnIndex("sender_name")), cursor.getString(cursor.getColumnIndex("sender_id")), cursor.getString(cursor.getColumnIndex("date_time")), cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("user_id")));

                list.add(resultItem);

            }
        } catch (Exception e) {

        } finally {
            cursor.close();
        }

        return list;

    }

    public ArrayList<Result> getGroup() {

        ArrayList<Result> list = new ArrayList<Result>();

        String cq = "SELECT group_table.* FROM " + GROUP_TABLE + " LEFT JOIN " + GROUP_MESSAGE_TABLE + " ON  group_table.subject_id = group_message_table.group_id GROUP BY group_table.subject_id ORDER BY date_time DESC";

        Cursor cursor = db.rawQuery(cq, null);

        try {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor
                    .moveToNext()) {
                Result result = new Result();

                result.setSubjectId(cursor.getString(cursor.getColumnIndex("subject_id")));
                result.setSunjectName(cursor.getString(cursor.getColumnIndex("subject_name")));
                result.setAddedBy(cursor.getString(cursor.getColumnIndex("added_by")));

                list.add(result);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<Response> getGroupMessageList(String groupId) {

        List<Response> list = new ArrayList<>();

        list.clear();

        String cq = "SELECT group_id, message, date_time, customer_id, customer_name, message_id, img_link, is_viewed FROM " + GROUP_MESSAGE_TABLE + " WHERE group_id = ? ";
        Cursor cursor = db.rawQuery(cq, new String[]{groupId});

        try {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor
                    .moveToNext()) {
                Response response = new Response();

                response.setGroupId(cursor.getString(0));
                response.setMessage(cursor.getString(1));
                response.setDate_time(cursor.getString(2));
                response.setCustomer_id(cursor.getString(3));
                response.setCustomer_name(cursor.getString(4));
                response.setMessage_id(cursor.getString(5));
                response.setImg_link(cursor.getString(6));
                response.setIs_viewed(cursor.getString(7));

                list.add(response);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return list;


    }

    public void addOfferMessage(String offerId, String message, String dateTime, String fromUserId,
                                String toUserId, String messageId, String imgLink, String customerName, String is_viewed, String product_type) {

        String cq = "SELECT offer_id FROM " + OFFER_MESSAGE_TABLE + " WHERE offer_id = ? ";

        Cursor cursor = db.rawQuery(cq, new String[]{offerId});

        try {
            if (cursor.moveToFirst()) {

                ContentValues value = new ContentValues();
                value.put("offer_id", offerId);
                value.put("message", message);
                value.put("date_time", dateTime);
                value.put("from_user_id", fromUserId);
                value.put("to_user_id", toUserId);
                value.put("message_id", messageId);
                value.put("img_link", imgLink);
                value.put("customer_name", customerName);
                value.put("is_viewed", is_viewed);
                value.put("product_type", product_type);

                db.insert(OFFER_MESSAGE_TABLE, null, value);

            } else {

                ContentValues value = new ContentValues();
                value.put("offer_id", offerId);
                value.put("message", message);
                value.put("date_time", dateTime);
                value.put("from_user_id", fromUserId);
                value.put("to_user_id", toUserId);
                value.put("message_id", messageId);
                value.put("img_link", imgLink);
                value.put("customer_name", customerName);
                value.put("is_viewed", is_viewed);
                value.put("product_type", product_type);

                db.insert(OFFER_MESSAGE_TABLE, null, value);


            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
    }

    public void addRequirementMessage(String offerId, String message, String dateTime, String fromUserId,
                                      String toUserId, String messageId, String imgLink, String customerName, String is_viewed, String product_type) {

        String cq = "SELECT offer_id FROM " + REQUIREMENT_MESSAGE_TABLE + " WHERE offer_id = ? ";

        Cursor cursor = db.rawQuery(cq, new String[]{offerId});

        try {
            if (cursor.moveToFirst()) {

                ContentValues value = new ContentValues();
                value.put("offer_id", offerId);
                value.put("message", message);
                value.put("date_time", dateTime);
                value.put("from_user_id", fromUserId);
                value.put("to_user_id", toUserId);
                value.put("message_id", messageId);
                value.put("img_link", imgLink);
                value.put("customer_name", customerName);
                value.put("is_viewed", is_viewed);
                value.put("product_type", product_type);

                db.insert(REQUIREMENT_MESSAGE_TABLE, null, value);

            } else {

                ContentValues value = new ContentValues();
                value.put("offer_id", offerId);
                value.put("message", message);
                value.put("date_time", dateTime);
                value.put("from_user_id", fromUserId);
                value.put("to_user_id", toUserId);
                value.put("message_id", messageId);
                value.put("img_link", imgLink);
                value.put("customer_name", customerName);
                value.put("is_viewed", is_viewed);
                value.put("product_type", product_type);

                db.insert(REQUIREMENT_MESSAGE_TABLE, null, value);


            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
    }

    public List<UserModel> getOfferUsers(String offerID, String userid) {

        List<UserModel> list = new ArrayList<UserModel>();

        String cq = "SELECT offer_user_table.*, unread.unread_count as unread_count FROM " + OFFER_USER_TABLE + "    JOIN (" +
                "        (SELECT * FROM (SELECT from_user_id user_id from " + OFFER_MESSAGE_TABLE + " WHERE from_user_id <> ? AND offer_id = ? GROUP BY from_user_id" +
                "        UNION ALL " +
                "        SELECT to_user_id user_id from " + OFFER_MESSAGE_TABLE + " WHERE to_user_id <> ? AND offer_id = ? GROUP BY to_user_id) group by user_id)" +
                "    ) tmp ON tmp.user_id = " + OFFER_USER_TABLE + ".customer_id" +
                "    LEFT JOIN (SELECT count(*) unread_count, from_user_id user_id from \n" + OFFER_MESSAGE_TABLE + "\n" +
                "WHERE to_user_id= ? and is_viewed  = \"no\"\n" +
                "AND offer_id = ? GROUP BY from_user_id) unread ON unread.user_id = " + OFFER_USER_TABLE + ".customer_id" +
                "  ORDER BY " + OFFER_USER_TABLE + "._id desc";

        Log.e("Offer User List",cq);

        Cursor cursor = db.rawQuery(cq, new String[]{userid, offerID, userid, offerID, userid, offerID});

        try {

            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor
                    .moveToNext()) {
                UserModel response = new UserModel();

                response.setId(cursor.getString(cursor.getColumnIndex("customer_id")));
                response.setName(cursor.getString(cursor.getColumnIndex("customer_name")));
                if (cursor.getString(cursor.getColumnIndex("unread_count")) != null) {
                    response.setCount(cursor.getString(cursor.getColumnIndex("unread_count")));
                } else {
                    response.setCount("0");
                }

                list.add(response);
            }

        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return list;

    }

    public List<UserModel> getRequirementUsers(String offerID, String userid) {

        List<UserModel> list = new ArrayList<UserModel>();

        String cq = "SELECT requirement_user_table.*, unread.unread_count as unread_count FROM " + REQUIREMENT_USER_TABLE + "    JOIN (" +
                "        (SELECT * FROM (SELECT from_user_id user_id from " + REQUIREMENT_MESSAGE_TABLE + " WHERE from_user_id <> ? AND offer_id = ? GROUP BY from_user_id" +
                "        UNION ALL " +
                "        SELECT to_user_id user_id from " + REQUIREMENT_MESSAGE_TABLE + " WHERE to_user_id <> ? AND offer_id = ? GROUP BY to_user_id) group by user_id)" +
                "    ) tmp ON tmp.user_id = " + REQUIREMENT_USER_TABLE + ".customer_id" +
                "    LEFT JOIN (SELECT count(*) unread_count, from_user_id user_id from \n" + REQUIREMENT_MESSAGE_TABLE + " WHERE to_user_id= ? and is_viewed  = \"no\"\n" +
                "AND offer_id = ? GROUP BY from_user_id) unread ON unread.user_id = " + REQUIREMENT_USER_TABLE + ".customer_id ORDER BY " + REQUIREMENT_USER_TABLE + "._id desc";

        Cursor cursor = db.rawQuery(cq, new String[]{userid, offerID, userid, offerID, userid, offerID});

        try {


            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor
                    .moveToNext()) {
                UserModel response = new UserModel();

                response.setId(cursor.getString(cursor.getColumnIndex("customer_id")));
                response.setName(cursor.getString(cursor.getColumnIndex("customer_name")));

                if (cursor.getString(cursor.getColumnIndex("unread_count")) != null) {
                    response.setCount(cursor.getString(cursor.getColumnIndex("unread_count")));
                } else {
                    response.setCount("0");
                }

                list.add(response);
            }

        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return list;

    }


    public List<com.chat.loha.ui.models.Apis.OfferMessageList.Response> getOfferMessageList(
            String offerId,
            String userId) {

        List<com.chat.loha.ui.models.Apis.OfferMessageList.Response> list = new ArrayList<>();

        list.clear();

        String cq = "SELECT offer_id, message, date_time, from_user_id, to_user_id, message_id, " +
                "img_link, customer_name, is_viewed FROM " + OFFER_MESSAGE_TABLE + " WHERE offer_id = ? AND (from_user_id = ? OR to_user_id = ?) ";
        Cursor cursor = db.rawQuery(cq, new String[]{offerId, userId, userId});

        try {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor
                    .moveToNext()) {
                com.chat.loha.ui.models.Apis.OfferMessageList.Response response = new com.chat.loha.ui.models.Apis.OfferMessageList.Response();

                response.setOffer_id(cursor.getString(0));
                response.setMessage(cursor.getString(1));
                response.setDate_time(cursor.getString(2));
                response.setFrom_user_id(cursor.getString(3));
                response.setTo_user_id(cursor.getString(4));
                response.setMessage_id(cursor.getString(5));
                response.setImg_link(cursor.getString(6));
                response.setCustomer_name(cursor.getString(7));
                response.setIs_viewed(cursor.getString(8));

                list.add(response);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return list;

    }

    public List<com.chat.loha.ui.models.Apis.OfferMessageList.Response> getRequirementMessageList(String offerId, String userId) {

        List<com.chat.loha.ui.models.Apis.OfferMessageList.Response> list = new ArrayList<>();

        list.clear();

        String cq = "SELECT offer_id, message, date_time, from_user_id, to_user_id, message_id, " +
                "img_link, customer_name, is_viewed FROM " + REQUIREMENT_MESSAGE_TABLE + " WHERE offer_id = ? AND (from_user_id = ? OR to_user_id = ?) ";
        Cursor cursor = db.rawQuery(cq, new String[]{offerId, userId, userId});

        try {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor
                    .moveToNext()) {
                com.chat.loha.ui.models.Apis.OfferMessageList.Response response = new com.chat.loha.ui.models.Apis.OfferMessageList.Response();

                response.setOffer_id(cursor.getString(0));
                response.setMessage(cursor.getString(1));
                response.setDate_time(cursor.getString(2));
                response.setFrom_user_id(cursor.getString(3));
                response.setTo_user_id(cursor.getString(4));
                response.setMessage_id(cursor.getString(5));
                response.setImg_link(cursor.getString(6));
                response.setCustomer_name(cursor.getString(7));
                response.setIs_viewed(cursor.getString(8));

                list.add(response);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return list;

    }

    public void DeleteOfferMessage(String offerId) {

        String[] ids = splitIds(offerId);
        String cq = "DELETE  FROM " + OFFER_MESSAGE_TABLE + " WHERE offer_id NOT IN (" + placeholders(ids.length) + ")";
        Log.e("DELETE QUERY", cq);
        db.execSQL(cq, ids);

    }

    public void DeleteRequirementMessage(String offerId) {

        String[] ids = splitIds(offerId);
        String cq = "DELETE  FROM " + REQUIREMENT_MESSAGE_TABLE + " WHERE offer_id NOT IN (" + placeholders(ids.length) + ")";
        Log.e("DELETE QUERY", cq);
        db.execSQL(cq, ids);

    }

    private static String[] splitIds(String ids) {
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }


    public int setGroupViewed(String groupID) {

        String cq = "SELECT group_id, is_viewed FROM " + GROUP_MESSAGE_TABLE + " WHERE group_id = ? AND  is_viewed = ?";

        Cursor cursor = db.rawQuery(cq, new String[]{groupID, "no"});

        try {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {

                ContentValues value = new ContentValues();
                value.put("is_viewed", "yes");

                db.update(GROUP_MESSAGE_TABLE, value, "group_id=?", new String[]{groupID});

            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return 0;
    }


    public int getGroupCount(String groupId) {

        String cq = "SELECT count(group_id) as count, is_viewed FROM " + GROUP_MESSAGE_TABLE + " WHERE group_id = ? AND  is_viewed = ?";
        Cursor cursor = db.rawQuery(cq, new String[]{groupId, "no"});
        int i = 0;
        try {
            if (cursor.moveToFirst()) {

                i = cursor.getInt(cursor.getColumnIndex("count"));
                return i;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return i;
    }

    public int getRecentGroupChat(String groupId) {

        String cq = "SELECT count(*) as count FROM " + GROUP_MESSAGE_TABLE + " WHERE group_id = ? AND is_viewed = ? ORDER BY date_time DESC";
        Cursor cursor = db.rawQuery(cq, new String[]{groupId, "no"});
        int i = 0;
        try {
            if (cursor.moveToFirst()) {

                i = cursor.getInt(cursor.getColumnIndex("count"));
                return i;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return i;
    }

    public int getAllRequirementCount() {

        String cq = "SELECT count(message_id) as count, is_viewed "
                + "FROM " + REQUIREMENT_MESSAGE_TABLE
                + " WHERE is_viewed = ?";
        Cursor cursor = db.rawQuery(cq, new String[]{"no"});
        int i = 0;
        try {
            if (cursor.moveToFirst()) {

                i = cursor.getInt(cursor.getColumnIndex("count"));
                return i;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return i;
    }


    public int getAllDomesticCount(String type) {

        String cq = "SELECT count(*) count, 'Offer' type from " + OFFER_MESSAGE_TABLE + " WHERE product_type = ? and is_viewed = 'no' UNION ALL " +
                "SELECT count(*) count, 'Req' type from " + REQUIREMENT_MESSAGE_TABLE + " WHERE product_type = ? and is_viewed = 'no' ";

        Cursor cursor = db.rawQuery(cq, new String[]{type, type});
        int i = 0;
        int i_offer = 0;
        int i_req = 0;
        try {
            if (cursor.moveToFirst()) {

                do {
                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("Offer")) {

                        i_offer = i_offer + cursor.getInt(cursor.getColumnIndex("count"));
                    } else if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("Req")) {

                        i_req = i_req + cursor.getInt(cursor.getColumnIndex("count"));
                    }
                } while (cursor.moveToNext());

                i = i_offer + i_req;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return i;
    }


    public int getAllImportExportCount(String type) {

        String cq = "SELECT count(*) count, 'Offer' type from " + OFFER_MESSAGE_TABLE + " WHERE product_type = ? and is_viewed = 'no' UNION ALL " +
                "SELECT count(*) count, 'Req' type from " + REQUIREMENT_MESSAGE_TABLE + " WHERE product_type = ? and is_viewed = 'no' ";

        Cursor cursor = db.rawQuery(cq, new String[]{type, type});
        int i = 0;
        int i_offer = 0;
        int i_req = 0;
        try {
            if (cursor.moveToFirst()) {

                do {
                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("Offer")) {

                        i_offer = i_offer + cursor.getInt(cursor.getColumnIndex("count"));
                    } else if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("Req")) {

                        i_req = i_req + cursor.getInt(cursor.getColumnIndex("count"));
                    }
                } while (cursor.moveToNext());

                i = i_offer + i_req;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return i;
    }

    public int getAllGroupCount() {

        String cq = "SELECT count(is_viewed) as count "
                + "FROM " + GROUP_MESSAGE_TABLE
                + " WHERE is_viewed = ?";
        Cursor cursor = db.rawQuery(cq, new String[]{"no"});
        int i = 0;
        try {
            if (cursor.moveToFirst()) {

                i = cursor.getInt(cursor.getColumnIndex("count"));
                return i;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return i;
    }

    public int getAllOfferCount() {

        String cq = "SELECT count(message_id) as count, is_viewed "
                + "FROM " + OFFER_MESSAGE_TABLE
                + " WHERE is_viewed = ?";
        Cursor cursor = db.rawQuery(cq, new String[]{"no"});
        int i = 0;
        try {
            if (cursor.moveToFirst()) {

                i = cursor.getInt(cursor.getColumnIndex("count"));
                return i;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return i;
    }

    public int getOfferCount(String offerId) {

        Log.e("Get Offer Count", "SELECT count(offer_id) as count, is_viewed "
                + "FROM " + OFFER_MESSAGE_TABLE
                + " WHERE offer_id = ? AND  is_viewed = ?");


        String cq = "SELECT count(offer_id) as count, is_viewed "
                + "FROM " + OFFER_MESSAGE_TABLE
                + " WHERE offer_id = ? AND  is_viewed = ?";

        Cursor cursor = db.rawQuery(cq, new String[]{offerId, "no"});

        int i = 0;
        try {
            if (cursor.moveToFirst()) {

                i = cursor.getInt(cursor.getColumnIndex("count"));
                return i;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return i;
    }

    public int getRequirementCount(String offerId) {

        String cq = "SELECT count(offer_id) as count, is_viewed "
                + "FROM " + REQUIREMENT_MESSAGE_TABLE
                + " WHERE offer_id = ? AND  is_viewed = ?";

        Cursor cursor = db.rawQuery(cq, new String[]{offerId, "no"});
        int i = 0;
        try {
            if (cursor.moveToFirst()) {

                i = cursor.getInt(cursor.getColumnIndex("count"));
                return i;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return i;
    }

    public void setRequirementViewed(String offerID) {

        ContentValues values = new ContentValues();
        values.put("is_viewed", "yes");

        db.update(REQUIREMENT_MESSAGE_TABLE, values,
                "offer_id = ? AND  is_viewed ='no'", new String[]{offerID});
    }

    public void setRequirementViewedUsers(String offer_id, String from_user_id) {

        String cq = "UPDATE " + REQUIREMENT_MESSAGE_TABLE + " SET is_viewed = 'yes' WHERE offer_id = ? AND from_user_id = ? AND is_viewed = 'no'";
        db.execSQL(cq, new Object[]{offer_id, from_user_id});
    }

    public void setOfferViewed(String offerID) {

        ContentValues values = new ContentValues();
        values.put("is_viewed", "yes");

        db.update(OFFER_MESSAGE_TABLE, values,
                "offer_id = ? AND  is_viewed ='no'", new String[]{offerID});
    }

    public void setOfferViewedUsers(String offer_id, String from_user_id) {

        String cq = "UPDATE " + OFFER_MESSAGE_TABLE + " SET is_viewed = 'yes' WHERE offer_id = ? AND from_user_id = ? AND is_viewed = 'no'";
        Log.e("Offer Viewwed", cq);
        db.execSQL(cq, new Object[]{offer_id, from_user_id});
    }


    public void addOfferUser(String customerID, String customerName) {


        if (!ExistsOffer(customerID)) {
            ContentValues value = new ContentValues();
            value.put("customer_id", customerID);
            value.put("customer_name", customerName);

            db.insert(OFFER_USER_TABLE, null, value);
        }
    }


    public void addRequirementUser(String customerID, String customerName) {


        if (!ExistsRequirement(customerID)) {
            ContentValues value = new ContentValues();
            value.put("customer_id", customerID);
            value.put("customer_name", customerName);

            db.insert(REQUIREMENT_USER_TABLE, null, value);
        }
    }


    public boolean ExistsOffer(String customerID) {
        String query = "select customer_id from " + OFFER_USER_TABLE + " where customer_id=?";
        Cursor mCursor = db.rawQuery(query, new String[]{customerID});
        boolean exists = (mCursor.getCount() > 0);
        mCursor.close();
        return exists;
    }


    public boolean ExistsRequirement(String customerID) {
        String query = "select customer_id from " + REQUIREMENT_USER_TABLE + " where customer_id=?";
        Cursor mCursor = db.rawQuery(query, new String[]{customerID});
        boolean exists = (mCursor.getCount() > 0);
        mCursor.close();
        return exists;
    }

}
