package com.evrimex.base.proxy;

import android.app.Activity;

import com.evrimex.base.interf.normal.IExitListener;
import com.evrimex.base.interf.normal.ILoginListener;

/**
 * 关于用户相关的抽象类
 */
public abstract class AUser {
    /** 用户登录*/
    public abstract void login(Activity activity,ILoginListener loginListener);

    /** 应用销毁的时候执行 */
    public void onDestroy(Activity activity) {

    }

    /** 应用退出的时候执行，不要和onDestroy弄混了 */
    public abstract void exit(Activity activity,IExitListener exitListener);
}
