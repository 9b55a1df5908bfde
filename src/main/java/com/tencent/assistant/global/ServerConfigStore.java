/*
 * Persists SDK settings in a SettingTable and keeps string values in an in-memory cache filled
 * from that table at construction. Scalar values go through putValue, which writes both the cache
 * and the table, and are read back from the cache only, falling back to a default when the key is
 * missing or cannot be parsed. Byte blobs go straight to and from the table through putBytes and
 * getBytes, and the typed getters decode them with FileStorage.decodeStruct. getInstance creates
 * the single instance lazily under the class lock.
 */
package com.tencent.assistant.global;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.db.table.SettingTable;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.LogSwitchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SimulatorInfoConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.TimerConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.ConcurrentHashMap;

public final class ServerConfigStore {

    private static volatile ServerConfigStore instance = null;
    private SettingTable configTable;
    /**
     * Keyed as category + "_" + name; with the empty category used throughout, the server type is
     * cached under "_server_address".
     */
    private ConcurrentHashMap<String, String> configCache;

    private ServerConfigStore() {
        // 热补丁的防预校验引用
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        configCache = new ConcurrentHashMap<String, String>();
        GlobalManager.self().getContext();
        configTable = new SettingTable((byte) 0);
        // The cache is filled only here, and putBytes never writes to it, so blob settings are
        // read from the table each time.
        configTable.loadSettings(configCache);
    }

    public static synchronized ServerConfigStore getInstance() {
        if (instance == null) {
            instance = new ServerConfigStore();
        }
        return instance;
    }

    /**
     * A missing key yields String.valueOf(defaultValue), which parseBoolean turns back into
     * defaultValue; a cached value other than "true", ignoring case, reads as false.
     */
    public final boolean getBoolean(String category, String name, boolean defaultValue) {
        String key = category + "_" + name;
        try {
            return Boolean.parseBoolean(getCachedValue(key, defaultValue));
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Example: with nothing cached, default 0 becomes "0" and parses to 0; a cached "abc" makes
     * Integer.valueOf throw NumberFormatException, which also returns the default.
     */
    private int getInt(String category, String name, int defaultValue) {
        String key = category + "_" + name;
        try {
            return Integer.valueOf(getCachedValue(key, defaultValue));
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * ConcurrentHashMap holds no null values, so a present key always yields a non-null string.
     */
    private String getCachedValue(String key, Object defaultValue) {
        if (configCache.containsKey(key)) {
            return configCache.get(key);
        } else {
            return String.valueOf(defaultValue);
        }
    }

    /**
     * Tries an update first and inserts only when the update reports failure, so the first write
     * of a key creates its row.
     */
    private void putBytes(String key, byte[] value) {
        String category = "";
        boolean updateResult = configTable.updateSetting(category, key, "", value);
        if (!updateResult) {
            configTable.insertSetting("", key, "", value);
        }
    }

    /**
     * Returns whatever getSettingBlob gives; the typed getters treat null and empty arrays alike.
     */
    private byte[] getBytes(String key) {
        String category = "";
        return configTable.getSettingBlob(category, key);
    }

    /**
     * The cache is updated before the table, so getters see the new value even when both update
     * and insert report failure; in that case the insert's false is returned.
     */
    public final boolean putValue(String name, Object value) {
        String category = "";
        String key = category + "_" + name;
        configCache.put(key, String.valueOf(value));

        // The table row uses the bare name under the empty category, while the cache uses the
        // joined key.
        boolean updateResult = configTable.updateSetting(category, name, String.valueOf(value), null);
        if (!updateResult) {
            return configTable.insertSetting(category, name, String.valueOf(value), null);
        } else {
            return true;
        }
    }
    
    public final int getServerType() {
        return getInt("", "server_address", 0);
    }

    public final void setServerType(int type) {
        // Stored as the decimal string of type, e.g. 2 becomes "2", which getServerType parses
        // back.
        putValue("server_address", type);
    }
    
    public final void setPowerMonitorConfig(byte[] bytes){
        putBytes("power_monitor_config", bytes);
    }
    
    public final void setStCenterConfig(byte[] bytes){
        putBytes("st_center_config", bytes);
    }
    
    /**
     * Decodes the blob written by setStCenterConfig; returns null when nothing or an empty array
     * is stored.
     */
    public final TimerConfig getTimerConfig(){
        byte[] bytes = getBytes("st_center_config");
        TimerConfig config = null;
        if(bytes != null && bytes.length > 0){
            config = (TimerConfig)FileStorage.decodeStruct(bytes, TimerConfig.class);
        }
        return config;
    }
    
    public final void setPushConfig(byte[] bytes){
        putBytes("push_config", bytes);
    }
    
    public final void setLogSwitchConfig(byte[] bytes){
        putBytes("logswitch_config", bytes);
    }
    
    public final LogSwitchConfig getLogSwitchConfig(){
        byte[] bytes = getBytes("logswitch_config");
        LogSwitchConfig config = null;
        if(bytes != null && bytes.length > 0){
            config = (LogSwitchConfig)FileStorage.decodeStruct(bytes, LogSwitchConfig.class);
        }
        return config;
    }
    
    public final void setRootStatus(boolean isRooted){
        // Saved as "true" or "false" through putValue.
        putValue("root_status", isRooted);
    }
    
    public final void setEmulatorConfig(byte[] bytes){
        putBytes("emulator_config", bytes);
    }
    
    public final SimulatorInfoConfig getSimulatorInfoConfig(){
        byte[] bytes = getBytes("emulator_config");
        SimulatorInfoConfig config = null;
        if(bytes != null && bytes.length > 0){
            config = (SimulatorInfoConfig)FileStorage.decodeStruct(bytes, SimulatorInfoConfig.class);
        }
        return config;
    }
}
