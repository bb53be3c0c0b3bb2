package com.velmedex.cyp.lockpaper.event

/** 锁屏布局已更换（EventBus 事件），锁屏界面收到后重新读取 getLockLayout */
class LayoutChangeEvent
