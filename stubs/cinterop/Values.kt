// Stand-in replacing the cinterop runtime (the outside library that could not be had), written from
// the project's call sites: struct values (`CValue`) as copies of their bytes.
@file:Suppress("UNCHECKED_CAST", "EXTENSION_SHADOWED_BY_MEMBER")

package com.talveno.kotlinx.cinterop

fun <T : CVariable> CValues<T>.placeTo(scope: AutofreeScope): CPointer<T> = getPointer(scope)

/** Same as the member; lets callers import the name. */
fun <T : CVariable> CValues<T>.place(placement: CPointer<T>): CPointer<T> = this.place(placement)

fun <T : CVariable> T.readValue(type: CVariable.Type): CValue<T> =
    CValueBytes(interpretCPointer<T>(rawPtr)!!.readBytes(type.size.toInt()), type.align)

inline fun <reified T : CStructVar> T.readValue(): CValue<T> = readValue(typeOf<T>())

inline fun <reified T : CStructVar> cValue(initialize: T.() -> Unit): CValue<T> =
    memScoped { alloc<T>(initialize).readValue() }

inline fun <reified T : CStructVar> unsafeCValue(initialize: T.() -> Unit): CValue<T> = cValue(initialize)

inline fun <reified T : CVariable> cValue(): CValue<T> = zeroValue<T>()

inline fun <reified T : CVariable> zeroValue(): CValue<T> = ZeroValue(sizeOf<T>().toInt(), alignOf<T>())

fun <T : CVariable> zeroValue(size: Int, align: Int): CValue<T> = ZeroValue(size, align)

/** A copy of this value changed by [modify]. */
inline fun <reified T : CStructVar> CValue<T>.copy(modify: T.() -> Unit): CValue<T> = memScoped {
    this@copy.placeTo(this).pointed.apply(modify).readValue()
}

/** Runs [block] on a temporary native copy of this value. */
inline fun <reified T : CStructVar, R> CValue<T>.useContents(block: T.() -> R): R = memScoped {
    this@useContents.placeTo(this).pointed.block()
}

/** The same bytes seen as another type. */
fun <T : CVariable> CValue<*>.reinterpret(): CValue<T> = this as CValue<T>

@JvmName("reinterpretCValue")
fun <T : CVariable> reinterpret(value: CValue<*>): CValue<T> = value as CValue<T>

/** Null when the first pointer-sized bytes of the value (all of it, if smaller) are zero. */
fun <T : CVariable> CValue<T>.takeIfNotZeroed(): CValue<T>? {
    val value = this
    val zeroed = memScoped { value.getPointer(this).readBytes(minOf(value.size, pointerSize)).all { it == 0.toByte() } }
    return if (zeroed) null else this
}
