/*
 * Number password screen whose mode comes from the type extra, 1 by default. confirm reads and
 * clears the field. In mode 3 it goes straight to setNew; other modes check the input against the
 * stored PwdInfo first. After that check, mode 1 turns into mode 3 on the same screen. setNew
 * needs the same number twice, then saves it as a type-1 password, creating the PwdInfo row when
 * none exists.
 */
package com.velmedex.cyp.lockpaper.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.base.BaseActivity
import com.velmedex.cyp.lockpaper.domain.PwdInfo
import com.velmedex.cyp.lockpaper.utils.showToast
import org.litepal.LitePal

/** Numeric twin of [GesturePwdActivity]: 1 verify then set a new number, 2 verify then no password, 3 set a new number, 4 verify then gesture. */
class NumPwdActivity : BaseActivity() {

    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(context, NumPwdActivity::class.java)
                    .putExtra("type", type)
            )
        }
    }

    /**
     * Changes while the screen is open: mode 1 becomes 3 once the old number is verified.
     */
    private var changeType = 1
    /**
     * The first entry of the new number; empty means it is still awaited.
     */
    private var pwd1 = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_num_pwd
    }

    override fun init(savedInstanceState: Bundle?) {
        changeType = intent.getIntExtra("type", 1)
        setHint(if (changeType == 3) "输入新密码" else "输入原密码")
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener { confirm() }
    }

    private fun setHint(s: String) {
        findViewById<TextView>(R.id.tvHint).text = s
    }

    private fun confirm() {
        val etPwd = findViewById<EditText>(R.id.etPwd)
        val input = etPwd.text.toString()
        // Cleared before any check, so every attempt, right or wrong, starts from an empty field.
        etPwd.setText("")
        if (input.isEmpty()) {
            showToast(this, "请输入密码")
            return
        }
        if (changeType == 3) {
            setNew(input)
            return
        }
        // With no stored row, every verifying mode fails as a wrong password.
        val info = LitePal.findFirst(PwdInfo::class.java)
        if (info == null || input != info.pwd) {
            showToast(this, "密码错误")
            return
        }
        // A verified mode other than 1, 2 or 4 does nothing and stays on screen.
        when (changeType) {
            1 -> {
                changeType = 3
                setHint("输入新密码")
            }
            2 -> {
                // Only the type changes. The old number stays in the row, but LockActivity asks
                // for no password when the type is neither 1 nor 2.
                info.pwdType = 0
                info.save()
                finish()
            }
            4 -> {
                GesturePwdActivity.start(this, 4)
                finish()
            }
        }
    }

    /** The new number is entered twice; a mismatch starts this step over. */
    private fun setNew(input: String) {
        // Empty input never gets here, so an empty pwd1 reliably marks the first entry.
        if (pwd1 == "") {
            pwd1 = input
            setHint("再次输入新密码")
            return
        }
        if (input != pwd1) {
            showToast(this, "两次密码不一致")
            pwd1 = ""
            setHint("输入新密码")
            return
        }
        val info = LitePal.findFirst(PwdInfo::class.java)
        if (info == null) {
            // With no row yet, a new one is built from type 1 and the number.
            PwdInfo(1, input).save()
        } else {
            info.run {
                pwdType = 1
                pwd = input
                save()
            }
        }
        finish()
    }
}
