package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable
import com.talveno.kotlinx.cinterop.unsafePlus
import java.lang.reflect.ParameterizedType

/**
 * Executes a block using array and size properties of a [CVariable] instance
 * that implements [CIterable].
 */
public inline fun <SELF, T, R> SELF.withArrayAndSize(
    block: (CPointer<T>, Int) -> R,
): R where SELF : CVariable, SELF : CIterable<T>, T : CVariable {
    // Being inline lets the block return from the caller. Array and size are read once from this
    // receiver.
    return this.run {
        block(array, size)
    }
}

/**
 * The class of the elements of this [CIterable]: the type argument of its array pointer, as
 * UByteVarOf for a CPointer<UByteVarOf<UByte>>.
 */
internal fun CIterable<*>.elementClass(): Class<*> =
    (javaClass.getMethod("getArray").genericReturnType as ParameterizedType).actualTypeArguments[0]
        .let { if (it is ParameterizedType) it.rawType else it } as Class<*>

/**
 * A pointer to each element of this [CIterable], stepping by the size that the companion of
 * [elementClass] gives.
 */
internal fun CIterable<*>.elementPointers(elementClass: Class<*>): Iterator<CPointer<*>> {
    val elementSize = (elementClass.getField("Companion").get(null) as CVariable.Type).size
    return (0 until size).map { array.unsafePlus(it * elementSize) }.iterator()
}
