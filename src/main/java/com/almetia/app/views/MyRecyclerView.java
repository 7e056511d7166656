/*
 * A RecyclerView that, once given a parent through setParent, tells that parent during each
 * gesture whether it may intercept touches, based on which way the finger moved since going down.
 * Without a parent it behaves as a plain RecyclerView.
 */
package com.almetia.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description 子项需要滚动的RecyclerView，用来解决滑动冲突问题
 */
public class MyRecyclerView extends RecyclerView {
    public ViewGroup parentView;
    public int downX,downY;

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(parentView == null){
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int)ev.getX();
                downY = (int) ev.getY();
                parentView.requestDisallowInterceptTouchEvent(true);//获取touch事件
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int)ev.getX();
                int moveY = (int)ev.getY();

                // Offsets are measured from this gesture's down point, and a tie counts as
                // vertical. Example: down at (100, 100), then a move to (130, 110) gives 30 > 10,
                // so the parent stays blocked.
                if(Math.abs(moveX - downX) > Math.abs(moveY - downY)){
                    parentView.requestDisallowInterceptTouchEvent(true);//滚动方向为水平方向，禁止父布局拦截touch事件
                }else{
                    parentView.requestDisallowInterceptTouchEvent(false);//滚动方向为竖直方向，允许父布局拦截touch事件
                }
                break;
            case MotionEvent.ACTION_UP:
                parentView.requestDisallowInterceptTouchEvent(true);//禁止父布局拦截touch事件
                break;
            case MotionEvent.ACTION_CANCEL:
                parentView.requestDisallowInterceptTouchEvent(true);//禁止父布局拦截touch事件
                break;
                default:
                    break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //设置父布局，
    public void setParent(View parent){
        // The view passed in must be a ViewGroup, or this cast throws ClassCastException.
        parentView = (ViewGroup)parent;
    }
}
