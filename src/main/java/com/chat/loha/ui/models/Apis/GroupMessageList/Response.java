/*
 * Holds one group-chat message as eight plain strings. It is built either empty and then filled
 * through setters, or all at once through the eight-argument constructor. groupId, message_id and
 * is_viewed have setters but no getters, so they can be stored here but not read back through this
 * class.
 */
package com.chat.loha.ui.models.Apis.GroupMessageList;

// One message of a discussion group (DB group_message_table or socket message_response_group).
public class Response {

    private String groupId;
    private String message;
    // "Just now" for a local echo that the server has not confirmed yet
    private String date_time;
    private String customer_id;
    private String customer_name;
    private String message_id;
    private String img_link;
    private String is_viewed;

    /**
     * Lets values be set one by one; any field not set stays null.
     */
    public Response() {
    }

    /**
     * All eight parameters are Strings, so arguments passed in the wrong order compile without
     * error. The order is groupId, message, date_time, customer_id, customer_name, message_id,
     * img_link, is_viewed.
     */
    public Response(String groupId, String message, String date_time, String customer_id,
                    String customer_name, String message_id, String img_link, String is_viewed) {
        this.groupId = groupId;
        this.message = message;
        this.date_time = date_time;
        this.customer_id = customer_id;
        this.customer_name = customer_name;
        this.message_id = message_id;
        this.img_link = img_link;
        this.is_viewed = is_viewed;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getImg_link() {
        return img_link;
    }

    public void setImg_link(String img_link) {
        this.img_link = img_link;
    }

    public void setIs_viewed(String is_viewed) {
        this.is_viewed = is_viewed;
    }
}
