/*
 * Invokes the call or release function pointer held in an ArcDynFn0_void value, passing its
 * env_ptr as the sole argument, through a copy of the struct placed in a temporary MemScope.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.MemScope
import com.talveno.kotlinx.cinterop.invokeFnPtr1Arg
import com.talveno.kotlinx.cinterop.placeTo
import com.talveno.kotlinx.cinterop.pointed
import com.talveno.kotlinx.cinterop.toLong
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
public fun CValue<ArcDynFn0_void>.call() {

  val __mem_scope = MemScope()
  try {
    // Copies the struct value into scope memory so its fields can be read through a pointer.
    val pointer = this.placeTo(__mem_scope)

    pointer.pointed.let {

      invokeFnPtr1Arg(it.call.toLong(), it.env_ptr.toLong())
    }
  } finally {
    // Runs in finally, so the scope is cleared even when the native call throws.
    __mem_scope.clearImpl()
  }
}

@ExperimentalForeignApi
public fun CValue<ArcDynFn0_void>.release() {

  val __mem_scope = MemScope()
  try {
    val pointer = this.placeTo(__mem_scope)

    pointer.pointed.let {

      invokeFnPtr1Arg(it.release.toLong(), it.env_ptr.toLong())
    }
  } finally {
    __mem_scope.clearImpl()
  }
}
