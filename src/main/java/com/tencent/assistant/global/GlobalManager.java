/*
 * Holds process-wide SDK state: the Context, the event controller and dispatcher pair, a
 * page-ID-to-URL map and the selected server type. Construction wires EventController into
 * EventDispatcher, requests a MID from MidService and loads the stored server type from
 * ServerConfigStore. self() creates the instance lazily, and the constructor also publishes itself
 * through mSelf. The server type lives both in mServerType, which getServerAddress maps to a base
 * address, and in ServerConfigStore, which getServerType reads.
 */
package com.tencent.assistant.global;

import android.content.Context;
import android.util.Log;

import com.zallalio.superapp.mid.api.MidCallback;
import com.zallalio.superapp.mid.api.MidService;
import com.tencent.assistant.event.EventController;
import com.tencent.assistant.event.EventDispatcher;
import com.tencent.assistant.module.InitializeEngine;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.supersdk.SDKInterfaceInner;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.Collection;
import java.util.Map;

public class GlobalManager {

    private static GlobalManager mSelf;

    public GlobalManager() {
        // 热补丁的防预校验引用
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        // 0 selects the default address and remains in place when initServerAddress returns early
        // for a null context.
        mServerType = 0;
        mContext = SDKInterfaceInner.getInstance().getContext();

        // Set before initServerAddress runs because ServerConfigStore's constructor calls
        // GlobalManager.self(); with mSelf already set, that call returns this object instead of
        // constructing a second GlobalManager.
        mSelf = this;

        mEventController = EventController.getInstance();
        mEventDispatcher = EventDispatcher.getInstance(mEventController);

        initMid(mContext);
        initServerAddress(mContext);
    }

    /**
     * Any constructor call also overwrites mSelf, so a GlobalManager built directly becomes the
     * shared one.
     */
    public static GlobalManager self() {
        if (mSelf == null) {
            mSelf = new GlobalManager();
        }
        return mSelf;
    }

    private Context mContext;
    
    /**
     * Falls back to the SDK context when none was captured at construction, without storing it in
     * mContext.
     */
    public Context getContext(){
        if(mContext == null){
            return SDKInterfaceInner.getInstance().getContext();
        } else {
            return mContext;
        }
    }
    
    private EventController mEventController;
    
    public EventController getEventController(){
        return mEventController;
    }
    
    private EventDispatcher mEventDispatcher;
    
    /**
     * Rebuilds the pair if the dispatcher field is null; both getInstance calls return the
     * existing singletons when they already exist.
     */
    public EventDispatcher getEventDispatcher(){
        if(mEventDispatcher == null){
            mEventController = EventController.getInstance();
            mEventDispatcher = EventDispatcher.getInstance(mEventController);
        }
        return mEventDispatcher;
    }
    
    private Map<Integer,String> mPageUrlMap;
    
    /**
     * Keeps the caller's map object itself, so later changes the caller makes to it show up in
     * getPageUrl.
     */
    public void savePageUrl(Map<Integer,String> map){
        mPageUrlMap = map;
    }
    
    public String getPageUrl(int pageId){
        if(mPageUrlMap != null){
            return mPageUrlMap.get(pageId);
        }
        return null;
    }
    
    /**
     * Returns the map's live values view, or null when savePageUrl has not been called.
     */
    public Collection<String> getAllPageUrls(){
        if(mPageUrlMap != null){
            return mPageUrlMap.values();
        }
        return null;
    }

    private int mServerType;

    // 设置服务器地址类型
    public void setServerType(int type) {
        // Only a real change is persisted and followed by a new init request; setting the current
        // value again does nothing.
        if (mServerType != type) {
            mServerType = type;
            ServerConfigStore.getInstance().setServerType(mServerType);
            new InitializeEngine().sendInitRequest();
        }

    }

    // 获取服务器地址类型
    public int getServerType() {
        // Reads the persisted value rather than mServerType.
        return ServerConfigStore.getInstance().getServerType();
    }

    // 用于调试
    public void setServerTypeDebugMode(int type) {
        // Same as setServerType but sends no init request.
        if (mServerType != type) {
            mServerType = type;
            ServerConfigStore.getInstance().setServerType(mServerType);
        }

    }

    public String getServerAddress() {
        String address = ServerAddress.ADDRESS_DEFAULT;

        // Example: type 2 gives ADDRESS_KF, 1 gives ADDRESS_CS, and 0 or any other value leaves
        // ADDRESS_DEFAULT.
        switch (mServerType) {
            case 2:
                address = ServerAddress.ADDRESS_KF;
            break;
            case 1:
                address = ServerAddress.ADDRESS_CS;
            break;
            case 0:
                address = ServerAddress.ADDRESS_DEFAULT;
            break;
            default:
            break;
        }

        return address;
    }

    /*
     * 初始化MID库
     * @param context
     */
    private void initMid(Context context) {
        if (context == null) {
            return;
        }
        MidService.setDebugMode(false);
        // The callback only logs the outcome; SuperAppInfo reads the MID later through
        // MidService.getMid.
        MidService.requestMid(context, new MidCallback() {
            {
                // 热补丁的防预校验引用
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
                    System.out.print(AntiLazyLoad.class);
                }
            }

            @Override
            public final void onSuccess(Object arg0) {
                Log.d("MID", "get mid from midService:" + arg0);
            }

            @Override
            public final void onFail(int errorCode, String mesg) {
                Log.e("MID", "get mid failed, error code:" + errorCode + " ,msg:" + mesg);
            }
        });
    }

    private void initServerAddress(Context context) {
        if (context == null) {
            return;
        }
        mServerType = ServerConfigStore.getInstance().getServerType();
    }
}
