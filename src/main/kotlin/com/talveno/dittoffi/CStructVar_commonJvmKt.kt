/*
 * Views memory at a byte offset from a struct's raw pointer, either as a pointed value or as a
 * typed pointer to an array member.
 */
package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointed
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CStructVar
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.interpretCPointer
import com.talveno.kotlinx.cinterop.interpretPointed
import com.talveno.kotlinx.cinterop.ExperimentalForeignApi

@ExperimentalForeignApi
inline fun <reified T : CPointed> CStructVar.memberAt(offset: Long): T = interpretPointed<T>(rawPtr + offset)

@ExperimentalForeignApi
fun <T : CVariable> CStructVar.arrayMemberAt(offset: Long): CPointer<T> {
    // The offset is added to rawPtr unchecked, so it must lie within the struct; the assertion
    // throws NullPointerException if a null pointer comes back.
    val pointer: CPointer<T> = interpretCPointer<T>(rawPtr + offset)!!
    return pointer
}
