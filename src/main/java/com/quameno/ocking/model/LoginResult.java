/*
 * Carries the logged-in user as data on top of the common BaseResult reply fields.
 */
package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of the login calls (手机号、微信、支付宝登录).
 */
public class LoginResult extends BaseResult {

    private UserBean data;

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }
}
