/*
 * Holds a notification's seven strings as set by its constructor, with no setters.
 */
package com.chat.loha.ui.models;

// One item of the getNotification result.
public class NotificationModel {

    private String id;
    private String notificationId;
    private String message;
    private String createdOn;
    private String modifiedOn;
    private String image;
    private String title;

    /**
     * Parameters are all Strings in declaration order. id, notificationId, createdOn and
     * modifiedOn are stored, but no getter returns them.
     */
    public NotificationModel(String id, String notificationId, String message, String createdOn,
                             String modifiedOn, String image, String title) {
        this.id = id;
        this.notificationId = notificationId;
        this.message = message;
        this.createdOn = createdOn;
        this.modifiedOn = modifiedOn;
        this.image = image;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }
}
