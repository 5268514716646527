/*
 * Hides the owning block's progress indicator, then shows a network-error alert built on that
 * block's context, with a single button whose listener only dismisses it. It creates views and
 * shows a dialog, so it must run on the UI thread, for example posted to a Handler.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import java.util.Arrays;

import cn.galvizo.CommonUtil;

final class NetworkErrorTask implements Runnable {
    final CBlock block;

    NetworkErrorTask(CBlock block) {
        this.block = block;
    }

    @Override
    public final void run() {
        this.block.hideProgress(true);
        Context context = this.block.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("网络错误");
        TextView message = new TextView(context);
        message.setTextSize(CommonUtil.textSizeLarge);
        // Screen heights of exactly 399 and 520 get the shorter message, without the advice to set
        // a network proxy in the app's settings.
        if (Arrays.asList(new Integer[]{Integer.valueOf(399), Integer.valueOf(520)}).contains(Integer.valueOf(CommonUtil.screenHeight))) {
            message.setText("　　抱歉，没有检查到可用的网络连接，暂时无法处理您的请求,请检查您的网络是否打开。");
        } else {
            message.setText("　　抱歉，没有检查到可用的网络连接，暂时无法处理您的请求,请检查您的网络是否打开，并进入软件的系统功能设置网络代理。");
        }
        builder.setView(message);
        builder.setPositiveButton("确定", new DismissClickListener2(this));
        builder.show();
    }
}
