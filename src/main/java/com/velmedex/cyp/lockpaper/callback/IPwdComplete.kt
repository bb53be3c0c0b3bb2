package com.velmedex.cyp.lockpaper.callback

/** Password entry callbacks: a finished gesture order, or typed input. */
interface IPwdComplete {
    /**
     * Receives the drawn points as a digit string, for example "0125".
     */
    fun onComplete(order: String)

    fun onInput(pwd: String)
}
