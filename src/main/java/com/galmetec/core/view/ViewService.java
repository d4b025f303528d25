/*
 * Manages the layer in the activity's content frame where the shared Flutter view is shown over
 * the app. init stacks a full-size parent layout and a Flutter container onto the content frame.
 * showFlutterView adds the view from FlutterService to that container and records which page mode
 * is open; hideFlutterView removes it. The flutterShowed flag keeps the two calls paired, and the
 * page mode decides what the back key reports to LoginService.
 */
package com.galmetec.core.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selvaren.core.channel.ChannelMsg;
import com.selvaren.core.log.GLog;
import com.selvaren.core.service.BasicService;
import com.galmetec.UCenterManager;
import com.galmetec.core.flutter.FlutterMsgType;
import com.galmetec.core.flutter.FlutterService;
import com.galmetec.core.service.AppServiceType;
import com.galmetec.module.login.LoginService;

public final class ViewService extends BasicService {

    private FrameLayout root;//根视图
    private LinearLayout flutterLayer;//flutter容器
    private LinearLayout parent;//父布局
    private boolean flutterShowed;//是否在显示Flutter页面
    /**
     * Page mode set by the last showFlutterView call: LoginService passes 0 for login, 1 for
     * binding and 3 for certification. It stays -1 until the view is first shown.
     */
    private int pageMode=-1;
    /**
     * The key listener is attached to the view once and reads pageMode when a key arrives, so it
     * always reflects the latest show.
     */
    private boolean keyListenerAdded=false;

    public ViewService(AppServiceType type) {
        super(type);
    }

    @Override
    protected void init() {
        final Activity activity = UCenterManager.getIns().getActivity();

        // Calling getDecorView installs the window's decor if needed, so the content frame can be
        // found below.
        activity.getWindow().getDecorView();
        root = activity.findViewById(android.R.id.content);


        parent = new LinearLayout(activity);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        parent.setLayoutParams(parentParams);
        root.addView(parent);

        flutterLayer = new LinearLayout(activity);
        LinearLayout.LayoutParams flutterLayerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        flutterLayer.setLayoutParams(flutterLayerParams);
        parent.addView(flutterLayer);
    }

    @Override
    protected void destroy() {
        parent = null;
        flutterLayer = null;
    }

    public void showFlutterView(int state) {
        // Guards against adding the view a second time, since a view that already has a parent
        // cannot be added again.
        if (flutterShowed) {
            GLog.d(getType().getName(), "已经显示FlutterView");
            return;
        }
        if(!keyListenerAdded){
            getFlutterService().getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(keyCode== KeyEvent.KEYCODE_BACK){
                        //返回键点击
                        getFlutterService().getView().pushRoute("default");
                        if(pageMode==0){
                            //登录被取消
                            ChannelMsg msg=new ChannelMsg(FlutterMsgType.CANCEL_LOGIN);
                            getLoginService().FlutterCallAndroid(msg);
                        }else if(pageMode==1){
                            //绑定被取消
                            ChannelMsg msg=new ChannelMsg(FlutterMsgType.CANCEL_BIND);
                            getLoginService().FlutterCallAndroid(msg);
                        }
                        return true;
                    }
                    return false;
                }
            });
            keyListenerAdded=true;
        }
        pageMode=state;
        flutterLayer.addView(getFlutterService().getView());
        // Focus is needed so the view receives key events, including the back key handled above.
        getFlutterService().getView().setFocusableInTouchMode(true);
        getFlutterService().getView().requestFocus();

        flutterShowed = true;
    }

    public void hideFlutterView() {
        if (!flutterShowed) {
            GLog.d(getType().getName(), "还没显示FlutterView");
            return;
        }

        //让Flutter不聚焦输入事件,关闭键盘
        getFlutterService().getView().setFocusableInTouchMode(false);
        getFlutterService().getView().clearFocus();

        flutterLayer.removeView(getFlutterService().getView());
        flutterShowed = false;
    }

    private FlutterService getFlutterService() {
        return getContext().getService(AppServiceType.FLUTTER);
    }

    private LoginService getLoginService() {
        return getContext().getService(AppServiceType.LOGIN);
    }
}
