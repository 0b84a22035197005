/*
 * Holds one fixed testimonial entry: all four values are set once in the constructor and only read
 * through getters, and avatar is a drawable resource id rather than an image path.
 */
package com.quameno.ocking.model;

import androidx.annotation.DrawableRes;

/**
 * A user testimonial on the VIP page: avatar picture, name, occupation and the comment.
 */
public class CommentBean {

    @DrawableRes
    private final int avatar;
    private final String name;
    private final String job;
    private final String content;

    public CommentBean(@DrawableRes int avatar, String name, String job, String content) {
        this.avatar = avatar;
        this.name = name;
        this.job = job;
        this.content = content;
    }

    public int getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getContent() {
        return content;
    }
}
