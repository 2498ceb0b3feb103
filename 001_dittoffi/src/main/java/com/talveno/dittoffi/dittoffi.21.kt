@file:JvmName("dittoffi")

package com.talveno.dittoffi

import android.content.Context
import com.talveno.kotlinx.cinterop.loadKonanLibrary

// Loads the native library when this file's class is initialized.
private val topLevelInitializer: Unit = run {
  loadKonanLibrary("callbacks")
}

public fun dittoffi_set_android_context(context: Context): Boolean = setAndroidContext(context)

private external fun setAndroidContext(context: Context): Boolean
