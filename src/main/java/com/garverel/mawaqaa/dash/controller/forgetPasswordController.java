/*
 * Keeps one Boolean flag, which the constructor sets to false, and checkForgetPassword returns
 * that flag; no code in the class changes it afterwards.
 */
package com.garverel.mawaqaa.dash.controller;

import android.content.Context;

import org.json.JSONObject;

public class forgetPasswordController {

    private Boolean mForgetPasswordResult;

    public forgetPasswordController()
    {
        mForgetPasswordResult = false;
    }

    public Boolean checkForgetPassword(JSONObject jsonObject, String lang_code, Context context) {


        return mForgetPasswordResult;
    }

}
