/*
 * An image view that stretches its picture to fill its bounds with FIT_XY, ignoring aspect ratio,
 * and sends clicks to a UserHeadClickListener built around itself; userId stays 0 until setUserID
 * is called.
 */
package com.almetia.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.invite.UserHeadClickListener;

/**
 * @Description 用户头像控件
 */
public class UserHeadView extends AppCompatImageView {

    public int userId;

    public UserHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.setOnClickListener(new UserHeadClickListener(this));
    }
    public void setUserID(int uid){
        userId=uid;
    }
}
