package com.galmetec.module.userCenter;

import com.selvaren.core.channel.ChannelMsg;
import com.selvaren.core.language.LanguageType;
import com.selvaren.core.service.BasicService;
import com.galmetec.core.flutter.FlutterChannelHandler;
import com.galmetec.core.flutter.FlutterMsgType;
import com.galmetec.core.flutter.FlutterService;
import com.galmetec.core.service.AppServiceType;

public class UserCenterService extends BasicService implements FlutterChannelHandler {

    public UserCenterService(AppServiceType type) {
        super(type);
    }

    @Override
    protected void init() {

    }

    @Override
    public void FlutterCallAndroid(ChannelMsg msg) {

    }

    /**
     * Sends the language to Flutter as its toString() text. The FLUTTER service must be registered
     * in the context, because the lookup's result is used unchecked.
     */
    public void changeLanguage(LanguageType languageType) {
        FlutterService flutterService = getContext().getService(AppServiceType.FLUTTER);
        ChannelMsg msg = new ChannelMsg(FlutterMsgType.CHANGE_LANGUAGE);
        msg.setContent(languageType.toString());
        flutterService.callFlutterMethod(msg);
    }

    @Override
    protected void destroy() {

    }
}
