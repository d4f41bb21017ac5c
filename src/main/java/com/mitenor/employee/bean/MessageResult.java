/*
 * Holds one push message as plain fields with getters and setters and no logic, so whatever is
 * stored comes back unchanged.
 */
package com.mitenor.employee.bean;

/**
 * 推送消息，存于数据库 xUtils_push
 */
public class MessageResult {

    /**
     * The setters store values as given, with no checks, so null or empty strings are kept as they
     * are.
     */
    private int id;
    private String title;
    private String content;
    private String messageTime;
    private boolean isread;
    private String type;//comment, feedback, note
    private String icon;
    private String href;
    private String digest;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
