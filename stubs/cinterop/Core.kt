// Stand-in replacing the cinterop runtime (the outside library that could not be had), written from
// the project's call sites: the pointer, variable and value classes.
@file:Suppress("FINAL_UPPER_BOUND", "unused")

package com.talveno.kotlinx.cinterop

typealias NativePtr = Long
typealias NativePointer = NativePtr

val nativeNullPtr: NativePtr = 0L

/** Size of a C pointer (and of `size_t`) on this JVM: 8 on 64-bit, 4 on 32-bit. */
val pointerSize: Int = nativeMemUtils.unsafe.addressSize()

@Target(
    AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD,
    AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.TYPEALIAS,
)
annotation class ExperimentalForeignApi

/** Field names of a struct in layout order (documentation only). */
@Target(AnnotationTarget.CLASS)
annotation class CNaturalStruct(vararg val fieldNames: String)

/** Something at a native address. Instances are also made without a constructor, then given [rawPtr]. */
open class NativePointed(rawPtr: NativePtr) {
    var rawPtr: NativePtr = rawPtr

    /** Copies [length] bytes from [src] into this memory. */
    fun copyMemory(length: Int, src: NativePointed) = nativeMemUtils.copyMemory(this, length, src)
}

abstract class CPointed(rawPtr: NativePtr) : NativePointed(rawPtr)

abstract class CVariable(rawPtr: NativePtr) : CPointed(rawPtr) {
    /** Layout of a variable; every variable class has a companion object of this type. */
    open class Type(val size: Long, val align: Int)
}

abstract class CPrimitiveVar(rawPtr: NativePtr) : CVariable(rawPtr) {
    open class Type(size: Int) : CVariable.Type(size.toLong(), size)
}

abstract class CEnumVar(rawPtr: NativePtr) : CPrimitiveVar(rawPtr)

interface CEnum {
    val value: Any
}

abstract class CStructVar(rawPtr: NativePtr) : CVariable(rawPtr) {
    open class Type(size: Long, align: Int) : CVariable.Type(size, align)
}

open class COpaque(rawPtr: NativePtr) : CPointed(rawPtr)

class CFunction<T : Function<*>>(rawPtr: NativePtr) : CPointed(rawPtr)

class BooleanVarOf<T : Boolean>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(1) }
class ByteVarOf<T : Byte>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(1) }
class ShortVarOf<T : Short>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(2) }
class IntVarOf<T : Int>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(4) }
class LongVarOf<T : Long>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(8) }
class UByteVarOf<T : UByte>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(1) }
class UShortVarOf<T : UShort>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(2) }
class UIntVarOf<T : UInt>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(4) }
class ULongVarOf<T : ULong>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(8) }
class FloatVarOf<T : Float>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(4) }
class DoubleVarOf<T : Double>(rawPtr: NativePtr) : CPrimitiveVar(rawPtr) { companion object : Type(8) }

typealias BooleanVar = BooleanVarOf<Boolean>
typealias ByteVar = ByteVarOf<Byte>
typealias ShortVar = ShortVarOf<Short>
typealias IntVar = IntVarOf<Int>
typealias LongVar = LongVarOf<Long>
typealias UByteVar = UByteVarOf<UByte>
typealias UShortVar = UShortVarOf<UShort>
typealias UIntVar = UIntVarOf<UInt>
typealias ULongVar = ULongVarOf<ULong>
typealias FloatVar = FloatVarOf<Float>
typealias DoubleVar = DoubleVarOf<Double>

class CPointerVarOf<T : CPointer<*>?>(rawPtr: NativePtr) : CVariable(rawPtr) {
    companion object : CVariable.Type(pointerSize.toLong(), pointerSize)
}

typealias CPointerVar<T> = CPointerVarOf<CPointer<T>>
typealias COpaquePointer = CPointer<out CPointed>
typealias COpaquePointerVar = CPointerVarOf<COpaquePointer>

/** Something that can be turned into a pointer valid while [AutofreeScope] lives. */
abstract class CValuesRef<T : CPointed> {
    abstract fun getPointer(scope: AutofreeScope): CPointer<T>
}

/** A sequence of bytes owned by the JVM that can be copied into native memory. */
abstract class CValues<T : CVariable> : CValuesRef<T>() {
    abstract val size: Int
    abstract val align: Int

    /** Writes the bytes at [placement] and returns it. */
    abstract fun place(placement: CPointer<T>): CPointer<T>

    override fun getPointer(scope: AutofreeScope): CPointer<T> =
        place(interpretCPointer(scope.alloc(size.toLong(), align).rawPtr)!!)
}

/** A struct or variable value, kept as a copy of its bytes. */
abstract class CValue<T : CVariable> : CValues<T>()

/** A typed native address; never null (null pointers are `CPointer?` = null). */
class CPointer<T : CPointed>(val value: NativePtr) : CValuesRef<T>() {
    val rawValue: NativePtr get() = value

    override fun getPointer(scope: AutofreeScope): CPointer<T> = this
    override fun equals(other: Any?) = other is CPointer<*> && other.value == value
    override fun hashCode() = value.hashCode()
    override fun toString() = "CPointer(0x${value.toString(16)})"
}

/** A value of [size] zero bytes. */
class ZeroValue<T : CVariable>(override val size: Int, override val align: Int) : CValue<T>() {
    override fun place(placement: CPointer<T>): CPointer<T> {
        nativeMemUtils.unsafe.setMemory(placement.rawValue, size.toLong(), 0)
        return placement
    }
}

/** A value backed by a copy of its bytes. */
@PublishedApi
internal class CValueBytes<T : CVariable>(private val bytes: ByteArray, override val align: Int) : CValue<T>() {
    override val size: Int get() = bytes.size

    override fun place(placement: CPointer<T>): CPointer<T> {
        bytes.writeBytes(placement, bytes.size)
        return placement
    }
}
