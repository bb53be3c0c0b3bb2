package com.velmedex.cyp.lockpaper.domain

import org.litepal.crud.LitePalSupport

/** The unlock password (pwdType 0 none, 1 numeric, 2 gesture); a single row is kept. */
data class PwdInfo(var pwdType: Int = 0, var pwd: String = "") : LitePalSupport()
