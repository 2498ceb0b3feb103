// Stand-in replacing the cinterop runtime (the outside library that could not be had), written from
// the project's call sites: layouts, pointers, reinterpretation, variable values and indexing.
@file:Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST", "FINAL_UPPER_BOUND")

package com.talveno.kotlinx.cinterop

import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

private val unsafe get() = nativeMemUtils.unsafe

// ---- layout: read from the companion object `Type` of the variable class

private val companionTypes = ConcurrentHashMap<Class<*>, CVariable.Type>()

private fun readCompanionType(c: Class<*>): CVariable.Type {
    val fields = c.declaredFields.filter {
        Modifier.isStatic(it.modifiers) && CVariable.Type::class.java.isAssignableFrom(it.type)
    }
    val field = fields.firstOrNull { it.name == "Companion" } ?: fields.firstOrNull()
        ?: error("${c.name} has no companion object of type CVariable.Type")
    field.isAccessible = true
    return field.get(null) as CVariable.Type
}

@PublishedApi
internal fun typeOfClass(c: Class<*>): CVariable.Type = companionTypes.getOrPut(c) { readCompanionType(c) }

/**
 * Unlike cinterop, where sizeOf and alignOf come from the compiler's knowledge of the C
 * declaration, this stub reads them by reflection. It takes a static CVariable.Type field of T's
 * class, preferring the one named Companion, and caches it per class. A class without such a field
 * throws IllegalStateException at the first size or alignment lookup.
 */
inline fun <reified T : CVariable> typeOf(): CVariable.Type = typeOfClass(T::class.java)
inline fun <reified T : CVariable> sizeOf(): Long = typeOf<T>().size
inline fun <reified T : CVariable> alignOf(): Int = typeOf<T>().align

// ---- pointers

val CPointer<*>?.rawValue: NativePtr get() = this?.value ?: nativeNullPtr

@JvmName("getRawValueFn")
fun CPointer<*>?.getRawValue(): NativePtr = rawValue

fun NativePtr.toNativePtr(): NativePtr = this

fun <T : CPointed> interpretCPointer(rawValue: NativePtr): CPointer<T>? =
    if (rawValue == nativeNullPtr) null else CPointer(rawValue)

fun CPointer<*>?.toLong(): Long = rawValue
fun <T : CPointed> Long.toCPointer(): CPointer<T>? = interpretCPointer(this)

@PublishedApi
internal fun <T : NativePointed> interpretPointedAs(c: Class<T>, ptr: NativePtr): T =
    (unsafe.allocateInstance(c) as T).also { it.rawPtr = ptr }

/** An instance of [T] standing at [ptr] (made without a constructor). */
inline fun <reified T : NativePointed> interpretPointed(ptr: NativePtr): T = interpretPointedAs(T::class.java, ptr)

@JvmName("interpretPointedExt")
inline fun <reified T : NativePointed> NativePtr.interpretPointed(): T = interpretPointed<T>(this)

inline fun <reified T : NativePointed> interpretNullablePointed(ptr: NativePtr): T? =
    if (ptr == nativeNullPtr) null else interpretPointed<T>(ptr)

val <T : CPointed> T.ptr: CPointer<T> get() = interpretCPointer<T>(rawPtr)!!
val <T : CPointed> T.cPointer: CPointer<T> get() = interpretCPointer<T>(rawPtr)!!

inline val <reified T : CPointed> CPointer<T>.pointed: T get() = interpretPointed<T>(rawValue)

inline var <reified T : CPointed, reified P : CPointer<T>> CPointerVarOf<P>.pointed: T?
    get() = interpretNullablePointed<T>(nativeMemUtils.getNativePtr(this))
    set(v) = nativeMemUtils.putNativePtr(this, v?.rawPtr ?: nativeNullPtr)

fun <T : CPointed> CPointer<*>.reinterpret(): CPointer<T> = this as CPointer<T>
inline fun <reified T : NativePointed> NativePointed.reinterpret(): T = interpretPointed<T>(rawPtr)

fun <T : CPointed> CPointer<T>.unsafePlus(offset: Long): CPointer<T> = interpretCPointer<T>(rawValue + offset)!!

inline fun <reified T : CPointed> CStructVar.memberAt(offset: Long): T = interpretPointed<T>(rawPtr + offset)
fun <T : CVariable> CStructVar.arrayMemberAt(offset: Long): CPointer<T> = interpretCPointer<T>(rawPtr + offset)!!

// ---- values of variables

var <T : Boolean> BooleanVarOf<T>.value: T
    get() = (unsafe.getByte(rawPtr).toInt() != 0) as T
    set(v) = unsafe.putByte(rawPtr, v.toByte())
var <T : Byte> ByteVarOf<T>.value: T
    get() = unsafe.getByte(rawPtr) as T
    set(v) = unsafe.putByte(rawPtr, v)
var <T : Short> ShortVarOf<T>.value: T
    get() = unsafe.getShort(rawPtr) as T
    set(v) = unsafe.putShort(rawPtr, v)
var <T : Int> IntVarOf<T>.value: T
    get() = unsafe.getInt(rawPtr) as T
    set(v) = unsafe.putInt(rawPtr, v)
var <T : Long> LongVarOf<T>.value: T
    get() = unsafe.getLong(rawPtr) as T
    set(v) = unsafe.putLong(rawPtr, v)
var <T : UByte> UByteVarOf<T>.value: T
    get() = unsafe.getByte(rawPtr).toUByte() as T
    set(v) = unsafe.putByte(rawPtr, v.toByte())
var <T : UShort> UShortVarOf<T>.value: T
    get() = unsafe.getShort(rawPtr).toUShort() as T
    set(v) = unsafe.putShort(rawPtr, v.toShort())
var <T : UInt> UIntVarOf<T>.value: T
    get() = unsafe.getInt(rawPtr).toUInt() as T
    set(v) = unsafe.putInt(rawPtr, v.toInt())
var <T : ULong> ULongVarOf<T>.value: T
    get() = unsafe.getLong(rawPtr).toULong() as T
    set(v) = unsafe.putLong(rawPtr, v.toLong())
var <T : Float> FloatVarOf<T>.value: T
    get() = unsafe.getFloat(rawPtr) as T
    set(v) = unsafe.putFloat(rawPtr, v)
var <T : Double> DoubleVarOf<T>.value: T
    get() = unsafe.getDouble(rawPtr) as T
    set(v) = unsafe.putDouble(rawPtr, v)
var <P : CPointer<*>?> CPointerVarOf<P>.value: P?
    get() = interpretCPointer<CPointed>(nativeMemUtils.getNativePtr(this)) as P?
    set(v) = nativeMemUtils.putNativePtr(this, v.rawValue)

/** A C `size_t`: 8 bytes on 64-bit, 4 bytes (zero-extended) on 32-bit. */
var ULongVarOf<ULong>.size_t_value: ULong
    get() = if (pointerSize == 8) unsafe.getLong(rawPtr).toULong() else unsafe.getInt(rawPtr).toUInt().toULong()
    set(v) = if (pointerSize == 8) unsafe.putLong(rawPtr, v.toLong()) else unsafe.putInt(rawPtr, v.toInt())

fun Byte.toBoolean(): Boolean = this.toInt() != 0
fun Boolean.toByte(): Byte = if (this) 1 else 0

// ---- indexing and arithmetic

inline operator fun <reified T : CVariable> CPointer<T>.get(index: Long): T =
    interpretPointed<T>(rawValue + index * sizeOf<T>())

inline operator fun <reified T : CVariable> CPointer<T>.get(index: Int): T = get(index.toLong())

@JvmName("plus\$Long")
inline operator fun <reified T : CVariable> CPointer<T>?.plus(index: Long): CPointer<T>? =
    interpretCPointer(rawValue + index * sizeOf<T>())

@JvmName("plus\$Int")
inline operator fun <reified T : CVariable> CPointer<T>?.plus(index: Int): CPointer<T>? = plus(index.toLong())

private fun CPointer<*>.at(index: Int, size: Int): NativePtr = rawValue + index.toLong() * size

@JvmName("get\$Boolean\$Int")
operator fun <T : Boolean> CPointer<BooleanVarOf<T>>.get(index: Int): T = (unsafe.getByte(at(index, 1)).toInt() != 0) as T
@JvmName("get\$Byte\$Int")
operator fun <T : Byte> CPointer<ByteVarOf<T>>.get(index: Int): T = unsafe.getByte(at(index, 1)) as T
@JvmName("set\$Byte\$Int")
operator fun <T : Byte> CPointer<ByteVarOf<T>>.set(index: Int, value: T) = unsafe.putByte(at(index, 1), value)
@JvmName("get\$Short\$Int")
operator fun <T : Short> CPointer<ShortVarOf<T>>.get(index: Int): T = unsafe.getShort(at(index, 2)) as T
@JvmName("get\$Int\$Int")
operator fun <T : Int> CPointer<IntVarOf<T>>.get(index: Int): T = unsafe.getInt(at(index, 4)) as T
@JvmName("set\$Int\$Int")
operator fun <T : Int> CPointer<IntVarOf<T>>.set(index: Int, value: T) = unsafe.putInt(at(index, 4), value)
@JvmName("get\$Long\$Int")
operator fun <T : Long> CPointer<LongVarOf<T>>.get(index: Int): T = unsafe.getLong(at(index, 8)) as T
@JvmName("get\$Long\$Long")
operator fun <T : Long> CPointer<LongVarOf<T>>.get(index: Long): T = unsafe.getLong(rawValue + index * 8) as T
@JvmName("get\$UByte\$Int")
operator fun <T : UByte> CPointer<UByteVarOf<T>>.get(index: Int): T = unsafe.getByte(at(index, 1)).toUByte() as T
@JvmName("get\$UShort\$Int")
operator fun <T : UShort> CPointer<UShortVarOf<T>>.get(index: Int): T = unsafe.getShort(at(index, 2)).toUShort() as T
@JvmName("set\$UShort\$Int")
operator fun <T : UShort> CPointer<UShortVarOf<T>>.set(index: Int, value: T) = unsafe.putShort(at(index, 2), value.toShort())
@JvmName("get\$UInt\$Int")
operator fun <T : UInt> CPointer<UIntVarOf<T>>.get(index: Int): T = unsafe.getInt(at(index, 4)).toUInt() as T
@JvmName("set\$UInt\$Int")
operator fun <T : UInt> CPointer<UIntVarOf<T>>.set(index: Int, value: T) = unsafe.putInt(at(index, 4), value.toInt())
@JvmName("get\$ULong\$Int")
operator fun <T : ULong> CPointer<ULongVarOf<T>>.get(index: Int): T = unsafe.getLong(at(index, 8)).toULong() as T
@JvmName("get\$Float\$Int")
operator fun <T : Float> CPointer<FloatVarOf<T>>.get(index: Int): T = unsafe.getFloat(at(index, 4)) as T
@JvmName("set\$Float\$Int")
operator fun <T : Float> CPointer<FloatVarOf<T>>.set(index: Int, value: T) = unsafe.putFloat(at(index, 4), value)
@JvmName("get\$Double\$Int")
operator fun <T : Double> CPointer<DoubleVarOf<T>>.get(index: Int): T = unsafe.getDouble(at(index, 8)) as T
