/*
 * Sets up process-wide services when the application starts. It stores the App instance,
 * initialises the LitePal database, builds an ad configuration, configures the EasyHttp client and
 * the Umeng analytics SDK, then starts HeartBeatService through DaemonEnv. All of this runs once
 * in onCreate, in that order, so code that runs later can use the database and HTTP client.
 */
package com.velmedex.cyp.lockpaper

import android.content.pm.PackageManager
import android.support.multidex.MultiDex
import com.velmedex.adl.AdlApplication
import com.velmedex.adl.config.AdlConfig
import com.velmedex.cyp.lockpaper.service.HeartBeatService
import com.meituan.android.walle.WalleChannelReader
import com.umeng.commonsdk.UMConfigure
import com.xdandroid.hellodaemon.DaemonEnv
import com.zhouyou.http.EasyHttp
import org.litepal.LitePal

class App : AdlApplication() {

    companion object {
        /**
         * Null until onCreate assigns it; the private setter stops other classes from replacing
         * it.
         */
        var instance: App? = null
            private set
    }


    override fun onCreate() {
        setDefaultMilliseconds(15 * 1000)
        super.onCreate()
        MultiDex.install(this)
        instance = this
        LitePal.initialize(this)
        initAdl()
        initHttp()
        // The Umeng key comes from manifest meta-data through getAppkey, and the channel is read
        // from the APK by Walle.
        UMConfigure.init(this, getAppkey(), WalleChannelReader.getChannel(this), 1, null)

        DaemonEnv.initialize(this, HeartBeatService::class.java, 360000)
        // The stop flag is cleared before the start call so the service is not left marked to stop
        // from an earlier run.
        HeartBeatService.sShouldStopService = false
        DaemonEnv.startServiceMayBind(HeartBeatService::class.java)
    }

    private fun initAdl() {
        AdlConfig.Builder()
            .setAppName(getString(R.string.app_name))
            .setGdtAppid(getString(R.string.ad_appid))
            .setGdtPosid(getString(R.string.ad_posid))
            .setSjKey(getString(R.string.sj_appkey))
            .setSjSecret(getString(R.string.sj_secret))
            .isDebug(false)
    }

    private fun initHttp() {
        EasyHttp.init(this)
        // Requests go to this base URL with 10 second read, connect and write timeouts and no
        // retries.
        EasyHttp.getInstance().setBaseUrl("http://api.wallpaper.example").debug("EasyHttp", true)
            .setReadTimeOut(10 * 1000)
            .setConnectTimeout(10 * 1000)
            .setWriteTimeOut(10 * 1000)
            .setRetryCount(0)
            .setRetryDelay(100)
    }

    /**
     * Reads UMENG_APPKEY from the application's meta-data block in the manifest.
     */
    private fun getAppkey(): String {
        return packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        ).metaData.getString("UMENG_APPKEY")
    }
}
