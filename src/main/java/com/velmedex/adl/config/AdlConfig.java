/*
 * Keeps ad ids and keys in one process-wide instance. Builder setters write straight into that
 * instance and return the builder for chaining, with no build step. Readers such as SplashHelper
 * call getInstance and the getters. Each field stays null, or false for debug, until its setter
 * runs.
 */
package com.velmedex.adl.config;

/**
 * 广告配置单例，Builder 的每个 setter 直接写入单例
 */
public class AdlConfig {

    private static final AdlConfig INSTANCE = new AdlConfig();

    private String appName;
    private String gdtAppid;
    private String gdtPosid;
    private String sjKey;
    private String sjSecret;
    private boolean debug;

    public static AdlConfig getInstance() {
        return INSTANCE;
    }

    public String getGdtAppid() {
        return gdtAppid;
    }

    public String getGdtPosid() {
        return gdtPosid;
    }

    public String getSjKey() {
        return sjKey;
    }

    public String getSjSecret() {
        return sjSecret;
    }

    /**
     * Every Builder writes to the same instance, so the last call for a field wins, even across
     * separate builders.
     */
    public static class Builder {

        public Builder setAppName(String appName) {
            INSTANCE.appName = appName;
            return this;
        }

        public Builder setGdtAppid(String gdtAppid) {
            INSTANCE.gdtAppid = gdtAppid;
            return this;
        }

        public Builder setGdtPosid(String gdtPosid) {
            INSTANCE.gdtPosid = gdtPosid;
            return this;
        }

        public Builder setSjKey(String sjKey) {
            INSTANCE.sjKey = sjKey;
            return this;
        }

        public Builder setSjSecret(String sjSecret) {
            INSTANCE.sjSecret = sjSecret;
            return this;
        }

        public Builder isDebug(boolean debug) {
            INSTANCE.debug = debug;
            return this;
        }
    }
}
