/*
 * Implements the user proxy for a channel with no account service: login reports success at once,
 * and exit shows a confirmation dialog whose two buttons report cancel or success to the caller's
 * listener.
 */
package com.evrimex.dev.implement;

import android.app.Activity;
import android.view.View;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.interf.normal.IExitListener;
import com.evrimex.base.interf.normal.ILoginListener;
import com.evrimex.base.proxy.AUser;
import com.evrimex.base.view.dialog.ZyCommonDialog;

/**
 * 小米渠道用户：无账号服务，登录直接成功；退出前询问玩家
 */
public final class XMUser extends AUser {

	/**
	 * Kept in a field so the cancel button's listener can dismiss the dialog it belongs to.
	 */
	private ZyCommonDialog exitDialog;

	@Override
	public void login(Activity activity, ILoginListener loginListener) {
		// No account step runs, so success is reported synchronously, before login returns.
		loginListener.onLoginSuccess();
	}

	@Override
	public void exit(Activity activity, final IExitListener exitListener) {
		exitDialog = new ZyCommonDialog.Builder(activity)
				.setText("确定要退出游戏吗？")
				.setCancelButton("取消", new SingleClickListener() {
					@Override
					public void onSingleClick(View v) {
						exitDialog.dismiss();
						exitListener.onExitCancel();
					}
				})
				.setOkButton("退出", new SingleClickListener() {
					@Override
					public void onSingleClick(View v) {
						exitListener.onExitSuccess();
					}
				})
				.create();
		exitDialog.show();
	}
}
