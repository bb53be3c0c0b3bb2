/*
 * Hosts a three-page ViewPager in one of two modes, chosen by the "is_lock" flag: wallpaper pages
 * (recommend, classify, mine) or lock-screen pages (setting, layout, password). init creates the
 * mode's fragments or restores them, hands the list to MainAdapter and wires the tab labels and
 * buttons. onSaveInstanceState stores the added fragments and the flag under keys that init reads
 * back after recreation. Lock mode is a second instance of this same activity, started on top of
 * the first, and btnWall or back finishes it to return. setTabText restyles the tab labels to
 * follow the pager position.
 */
package com.velmedex.cyp.lockpaper.act

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View

import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.adapter.MainAdapter
import com.velmedex.cyp.lockpaper.base.BaseActivity
import com.velmedex.cyp.lockpaper.fragment.ClassifyFragment
import com.velmedex.cyp.lockpaper.fragment.LayoutFragment
import com.velmedex.cyp.lockpaper.fragment.MineFragment
import com.velmedex.cyp.lockpaper.fragment.PwdFragment
import com.velmedex.cyp.lockpaper.fragment.RecommendFragment
import com.velmedex.cyp.lockpaper.fragment.SettingFragment
import com.velmedex.cyp.lockpaper.service.HeartBeatService
import com.velmedex.cyp.lockpaper.service.MyNotificationListenerService
import com.velmedex.cyp.lockpaper.utils.LoggerE
import com.velmedex.cyp.lockpaper.utils.getLockStatus
import com.xdandroid.hellodaemon.IntentWrapper
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity :BaseActivity(), View.OnClickListener {

    companion object{
        /**
         * Opens another instance of this activity with no transition animation; passing true gives
         * lock mode, which sits above the caller until it is finished.
         */
        fun startMainAct(context:Activity,isLock:Boolean){
            context.startActivity(Intent(context,MainActivity::class.java).putExtra("is_lock",isLock))
            context.overridePendingTransition(0, 0)
        }
    }

    private var recommendFragment :RecommendFragment? =null
    private var classifyFragment :ClassifyFragment? =null
    private var mineFragment :MineFragment? =null
    // Page order for the adapter; positions 0, 1 and 2 must match setTabText and onClick, so both
    // the create and restore branches add the fragments in the same order.
    private val fragments :ArrayList<Fragment> =arrayListOf()
    private var layoutFragment :LayoutFragment? =null
    private var pwdFragment :PwdFragment? =null
    private var settingFragment :SettingFragment? =null
    // Set once in init, from the intent or from saved state; it picks the fragment set, the tab
    // labels, the bottom button selection and what back does.
    private var isInLock=false

    override fun init(savedInstanceState: Bundle?) {
        if (savedInstanceState==null){
            // On a fresh start the mode comes from the intent, defaulting to wallpaper mode when
            // the extra is missing.
            isInLock = intent.getBooleanExtra("is_lock",false)
            if (isInLock){
                setLock()
                layoutFragment =LayoutFragment()
                pwdFragment =PwdFragment()
                settingFragment =SettingFragment()
                fragments.add(settingFragment!!)
                fragments.add(layoutFragment!!)
                fragments.add(pwdFragment!!)
            }else{
                // Only wallpaper mode toggles the notification listener component, on a fresh
                // start and on restore alike.
                toggleNotificationListenerService()
                recommendFragment = RecommendFragment()
                classifyFragment = ClassifyFragment()
                mineFragment = MineFragment()
                fragments.add(recommendFragment!!)
                fragments.add(classifyFragment!!)
                fragments.add(mineFragment!!)
            }
        }else{
            // After recreation the mode is read from the bundle, not the intent, and the fragment
            // manager returns the saved instances, so the pager reuses them instead of creating
            // duplicates. Each cast expects its key to have been written, which
            // onSaveInstanceState does only for fragments that were added.
            isInLock = savedInstanceState.getBoolean("is_lock")
            if (isInLock){
                setLock()
                layoutFragment =supportFragmentManager.getFragment(savedInstanceState,"layoutFragment") as LayoutFragment
                pwdFragment =supportFragmentManager.getFragment(savedInstanceState,"pwdFragment") as PwdFragment
                settingFragment =supportFragmentManager.getFragment(savedInstanceState,"settingFragment") as SettingFragment
                fragments.add(settingFragment!!)
                fragments.add(layoutFragment!!)
                fragments.add(pwdFragment!!)
            }else{
                toggleNotificationListenerService()
                recommendFragment =supportFragmentManager.getFragment(savedInstanceState,"recommendFragment") as RecommendFragment
                classifyFragment =supportFragmentManager.getFragment(savedInstanceState,"classifyFragment") as ClassifyFragment
                mineFragment =supportFragmentManager.getFragment(savedInstanceState,"mineFragment") as MineFragment
                fragments.add(recommendFragment!!)
                fragments.add(classifyFragment!!)
                fragments.add(mineFragment!!)
            }
        }
        // Must run after fragments is filled, because the adapter is built from this list.
        setupViewPager()
        // In wallpaper mode the wall button shows as selected; in lock mode the lock button does.
        btnWall.isSelected=!isInLock
        btnLock.isSelected=isInLock
        //事件监听
        tvRecommend.setOnClickListener(this)
        tvClassify.setOnClickListener(this)
        tvMine.setOnClickListener(this)
        btnLock.setOnClickListener(this)
        btnWall.setOnClickListener(this)
        tvHelp.setOnClickListener(this)
        // Runs on every init, restores included, so the heartbeat service is stopped whenever
        // getLockStatus returns false.
        if (!getLockStatus(this))HeartBeatService.stopService()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_main
    }


    // In each mode three of the six fragment fields stay null, so only that mode's keys are
    // written, and only for fragments that are added; these are exactly the keys init reads back
    // for the saved mode.
    override fun onSaveInstanceState(outState: Bundle) {
        layoutFragment?.apply {
            if (this.isAdded)supportFragmentManager.putFragment(outState,"layoutFragment",this)
        }
        pwdFragment?.apply {
            if (this.isAdded)  supportFragmentManager.putFragment(outState,"pwdFragment",this)
        }
        settingFragment?.apply {
            if (this.isAdded)  supportFragmentManager.putFragment(outState,"settingFragment",this)
        }
        recommendFragment?.apply {
            if (this.isAdded)  supportFragmentManager.putFragment(outState,"recommendFragment",this)
        }
        classifyFragment?.apply {
            if (this.isAdded) supportFragmentManager.putFragment(outState,"classifyFragment",this)
        }
        mineFragment?.apply {
            if (this.isAdded)  supportFragmentManager.putFragment(outState,"mineFragment",this)
        }
        // The flag is saved next to the fragments so that init takes the matching restore branch.
        outState.putBoolean("is_lock",isInLock)
        super.onSaveInstanceState(outState)
    }

    // Relabels the three tabs for lock mode and swaps the icons and text colors so the lock button
    // looks active; wallpaper mode never calls this.
    private fun setLock(){
        tvRecommend.text="设置"
        tvClassify.text="布局"
        tvMine.text="密码"
        imgLock.setImageResource(R.mipmap.tab_lock)
        tvLock.setTextColor(Color.parseColor("#803AFC"))
        imgWall.setImageResource(R.mipmap.tab_wall_)
        tvWall.setTextColor(Color.parseColor("#988AB0"))
    }




    private fun setupViewPager() {
        // With three pages, a limit of 2 keeps every page alive on either side of the current one,
        // so switching tabs does not tear down fragments.
        pager.offscreenPageLimit=2
        pager.adapter = MainAdapter(supportFragmentManager,fragments)
        pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(pos: Int) {
                setTabText(pos)
            }
        })
        // Styles tab 0 during setup so the labels match the starting page before any page-change
        // event arrives.
        setTabText(0)
    }

    // The tab at pos is selected, set to 21sp and faked bold, and the other two go to 15sp without
    // bold; for example, pos 1 enlarges tvClassify and shrinks tvRecommend and tvMine. A pos
    // outside 0 to 2 changes nothing.
    private fun setTabText(pos:Int){
        when(pos){
            0 ->{
                tvRecommend.apply {
                    isSelected=true
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,21F)
                    paint.isFakeBoldText=true
                }
                tvClassify.apply {
                    isSelected=false
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                    paint.isFakeBoldText=false
                }
                tvMine.apply {
                    isSelected=false
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                    paint.isFakeBoldText=false
                }
            }
            1 ->{
                tvRecommend.apply {
                    isSelected=false
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                    paint.isFakeBoldText=false
                }
                tvClassify.apply {
                    isSelected=true
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,21F)
                    paint.isFakeBoldText=true
                }
                tvMine.apply {
                    isSelected=false
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                    paint.isFakeBoldText=false
                }
            }
            2->{
                tvRecommend.apply {
                    isSelected=false
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                    paint.isFakeBoldText=false
                }
                tvClassify.apply {
                    isSelected=false
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                    paint.isFakeBoldText=false
                }
                tvMine.apply {
                    isSelected=true
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,21F)
                    paint.isFakeBoldText=true
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvRecommend ->{
                // Jumps without smooth scrolling; the page listener then calls setTabText. The
                // guard skips the call when that page is already showing.
                if (pager.currentItem!=0)pager.setCurrentItem(0,false)
            }
            R.id.tvClassify ->{
                if (pager.currentItem!=1)pager.setCurrentItem(1,false)
            }
            R.id.tvMine ->{
                if (pager.currentItem!=2)pager.setCurrentItem(2,false)
            }
            R.id.btnLock ->{
               // In wallpaper mode this opens lock mode on top; in lock mode the press does
               // nothing.
               if (!isInLock) startMainAct(this,true)
            }
            R.id.btnWall ->{
                if (isInLock){
                    // Finishing the lock-mode instance shows the wallpaper instance underneath,
                    // again with no animation.
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
            R.id.tvHelp ->{
                startActivity(Intent(this,HelpActivity::class.java))
            }

        }

    }

    //返回键功能
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // In lock mode back closes this instance; in wallpaper mode the task moves to the
                // background instead of finishing. Returning true consumes the key instead of
                // passing it to the default handling.
                if (isInLock)finish() else moveTaskToBack(true)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 先禁用再启用通知监听服务组件
     */
    private fun toggleNotificationListenerService() {
        LoggerE("toggleNotificationListenerService")
        val pm = packageManager
        // Both calls pass DONT_KILL_APP, so changing the component's enabled state does not stop
        // this app's process.
        pm.setComponentEnabledSetting(
                ComponentName(this, MyNotificationListenerService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)

        pm.setComponentEnabledSetting(
                ComponentName(this, MyNotificationListenerService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default handling, wallpaper mode also passes the event to IntentWrapper from
        // the hellodaemon library; lock mode skips that call.
        if (!isInLock)IntentWrapper.onBackPressed(this)
    }


}
