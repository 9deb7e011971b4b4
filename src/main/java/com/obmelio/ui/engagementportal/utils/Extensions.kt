/*
 * Extension helpers for views, Conductor controllers, contexts and parcels: visibility toggles and
 * a fade-in, opening the system downloads screen, color lookup, a lateinit probe and a
 * download-service check.
 */
package com.obmelio.ui.engagementportal.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat

import com.bluelinelabs.conductor.Controller

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Setting false uses GONE, not INVISIBLE, so the view also gives up its layout space.
 */
var View.isVisible inline get() = visibility.let { it == View.VISIBLE }
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
/**
 * Setting false makes the view VISIBLE, not GONE.
 */
var View.isInVisible inline get() = visibility.let { it == View.INVISIBLE }
    set(value) {
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

fun View.fadeIn(context: Context) {
    startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
}

fun Controller.openDownloads() = run {
    startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}

fun Context.color(resId: Int) = ContextCompat.getColor(this, resId)

/**
 * Returns false only when toString throws UninitializedPropertyAccessException; any other
 * exception propagates.
 */
fun Any.checkIsInitialized() =
        try {
            toString()
            true
        } catch (ex: UninitializedPropertyAccessException) {
            ex.printStackTrace()
            false
        }

/**
 * Throws NullPointerException whenever applicationContext is null.
 */
fun Controller.requireContext() = applicationContext!!

fun Parcel.readStringOrEmpty() = readString().orEmpty()

val Activity?.hasValidDownloadManager get() = this?.getSystemService(android.content.Context.DOWNLOAD_SERVICE)!= null
