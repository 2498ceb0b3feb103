@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

// Private native bridge functions kniBridge166 to kniBridge351, plus a helper that rethrows a throwable unchecked.

private external fun kniBridge166(): Long

/**
 * Each external function here is a JNI native method, compiled as a private static method of the
 * file class set by JvmName. Being private, it can be called only from this file. The native
 * library must be loaded and must bind a matching implementation under this package, class name
 * and method name before the first call. Otherwise that call fails with UnsatisfiedLinkError.
 * Renaming the file class, the package or any function breaks that binding without a compile
 * error.
 */
private external fun kniBridge167(handle0: Long)

/**
 * The result arrives as a raw Byte; no Boolean conversion happens in this declaration, so callers
 * must compare the value themselves.
 */
private external fun kniBridge168(handle0: Long): Byte

/**
 * Handles travel as Long, so a 64-bit native value passes through without truncation. Kotlin
 * treats them as plain numbers: nothing here checks that a handle is live or non-zero.
 */
private external fun kniBridge169(handle0: Long, handle1: Long)

private external fun kniBridge170(handle0: Long, handle1: Long)

private external fun kniBridge171()

private external fun kniBridge172(): Long

private external fun kniBridge173(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

private external fun kniBridge174(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long)

private external fun kniBridge175(handle0: Long)

private external fun kniBridge176(handle0: Long): Byte

private external fun kniBridge177(handle0: Long): Long

/**
 * Int maps to a 32-bit JNI int. This call mixes one handle and one Int, and returns a Long.
 */
private external fun kniBridge178(handle0: Long, value0: Int): Long

private external fun kniBridge179(handle0: Long): Byte

private external fun kniBridge180(handle0: Long, handle1: Long)

private external fun kniBridge181(handle0: Long, handle1: Long)

private external fun kniBridge182(handle0: Long, handle1: Long)

private external fun kniBridge183(handle0: Long, handle1: Long)

private external fun kniBridge184(handle0: Long, handle1: Long)

private external fun kniBridge185(handle0: Long): Long

private external fun kniBridge186(handle0: Long)

private external fun kniBridge187(handle0: Long)

private external fun kniBridge188(handle0: Long)

private external fun kniBridge189(handle0: Long, handle1: Long)

private external fun kniBridge190(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge191(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge192(handle0: Long)

private external fun kniBridge193(handle0: Long)

private external fun kniBridge194(handle0: Long, handle1: Long)

private external fun kniBridge195(handle0: Long, value0: Int)

private external fun kniBridge196(handle0: Long): Int

private external fun kniBridge197(handle0: Long)

private external fun kniBridge198(handle0: Long, handle1: Long)

private external fun kniBridge199(handle0: Long): Long

private external fun kniBridge200(handle0: Long, handle1: Long)

private external fun kniBridge201(handle0: Long): Byte

private external fun kniBridge202(handle0: Long, handle1: Long)

private external fun kniBridge203(handle0: Long, handle1: Long)

private external fun kniBridge204(): Long

private external fun kniBridge205(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge206(handle0: Long)

private external fun kniBridge207(handle0: Long, handle1: Long): Long

private external fun kniBridge208(handle0: Long): Long

private external fun kniBridge209(): Long

private external fun kniBridge210(handle0: Long, handle1: Long)

private external fun kniBridge211(handle0: Long): Long

private external fun kniBridge212(): Long

private external fun kniBridge213(handle0: Long, handle1: Long)

private external fun kniBridge214(handle0: Long)

private external fun kniBridge215(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge216(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge217(handle0: Long): Byte

private external fun kniBridge218(handle0: Long): Byte

private external fun kniBridge219(handle0: Long, value0: Int, handle1: Long, handle2: Long)

private external fun kniBridge220(handle0: Long, value0: Int, handle1: Long, handle2: Long)

private external fun kniBridge221(handle0: Long, handle1: Long)

/**
 * The flag is passed as a Byte rather than a Boolean, so any of its 256 values reaches native code
 * unchanged.
 */
private external fun kniBridge222(handle0: Long, flag0: Byte)

private external fun kniBridge223(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge224(handle0: Long)

private external fun kniBridge225(handle0: Long)

private external fun kniBridge226(handle0: Long, handle1: Long)

private external fun kniBridge227(): Int

private external fun kniBridge228()

/**
 * Long and Int arguments are interleaved here. Every value must keep its position, because the
 * native side reads each slot by position and type.
 */
private external fun kniBridge229(handle0: Long, handle1: Long, value0: Int, handle2: Long, value1: Int, handle3: Long)

private external fun kniBridge230(handle0: Long, handle1: Long, flag0: Byte, handle2: Long)

private external fun kniBridge231(handle0: Long, handle1: Long)

private external fun kniBridge232(flag0: Byte)

private external fun kniBridge233(handle0: Long, handle1: Long, flag0: Byte, handle2: Long, handle3: Long)

private external fun kniBridge234(handle0: Long, handle1: Long, handle2: Long, flag0: Byte, flag1: Byte, value0: Int, handle3: Long, handle4: Long, handle5: Long)

private external fun kniBridge235(handle0: Long)

private external fun kniBridge236(handle0: Long, handle1: Long)

private external fun kniBridge237(handle0: Long): Long

private external fun kniBridge238(handle0: Long): Int

private external fun kniBridge239(handle0: Long): Long

private external fun kniBridge240(handle0: Long)

private external fun kniBridge241(handle0: Long): Int

private external fun kniBridge242(): Long

private external fun kniBridge243(handle0: Long, handle1: Long)

private external fun kniBridge244(): Long

private external fun kniBridge245(handle0: Long, handle1: Long)

private external fun kniBridge246(handle0: Long)

private external fun kniBridge247(handle0: Long, handle1: Long)

private external fun kniBridge248(handle0: Long, handle1: Long)

private external fun kniBridge249(handle0: Long, handle1: Long, value0: Int, value1: Int): Long

private external fun kniBridge250(handle0: Long)

private external fun kniBridge251(handle0: Long): Long

private external fun kniBridge252(handle0: Long): Long

private external fun kniBridge253(handle0: Long, handle1: Long)

private external fun kniBridge254(handle0: Long)

private external fun kniBridge255(handle0: Long, handle1: Long)

private external fun kniBridge256(handle0: Long, handle1: Long)

private external fun kniBridge257(handle0: Long, handle1: Long)

private external fun kniBridge258(handle0: Long)

private external fun kniBridge259(handle0: Long)

private external fun kniBridge260(handle0: Long, handle1: Long)

private external fun kniBridge261(handle0: Long): Byte

private external fun kniBridge262(handle0: Long, handle1: Long)

private external fun kniBridge263(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge264(handle0: Long, handle1: Long)

private external fun kniBridge265(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge266(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge267(handle0: Long): Long

private external fun kniBridge268(handle0: Long)

private external fun kniBridge269(handle0: Long): Byte

private external fun kniBridge270(handle0: Long, handle1: Long): Long

private external fun kniBridge271(handle0: Long, handle1: Long)

private external fun kniBridge272(handle0: Long): Long

private external fun kniBridge273(handle0: Long)

private external fun kniBridge274(handle0: Long): Long

private external fun kniBridge275(handle0: Long, handle1: Long)

private external fun kniBridge276(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge277(handle0: Long): Long

private external fun kniBridge278(handle0: Long, handle1: Long)

private external fun kniBridge279(handle0: Long): Byte

private external fun kniBridge280(handle0: Long)

private external fun kniBridge281(handle0: Long, handle1: Long)

private external fun kniBridge282(handle0: Long, handle1: Long, flag0: Byte)

private external fun kniBridge283(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge284(handle0: Long)

private external fun kniBridge285(handle0: Long)

private external fun kniBridge286(handle0: Long)

private external fun kniBridge287(handle0: Long, handle1: Long)

private external fun kniBridge288(handle0: Long): Byte

private external fun kniBridge289(handle0: Long, handle1: Long)

private external fun kniBridge290(handle0: Long, handle1: Long)

private external fun kniBridge291(handle0: Long, handle1: Long)

private external fun kniBridge292(handle0: Long): Long

private external fun kniBridge293(handle0: Long, handle1: Long)

private external fun kniBridge294(handle0: Long)

private external fun kniBridge295(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

private external fun kniBridge296(handle0: Long, handle1: Long, handle2: Long, value0: Int, handle3: Long, handle4: Long, handle5: Long)

private external fun kniBridge297(handle0: Long, handle1: Long)

private external fun kniBridge298(handle0: Long, handle1: Long)

private external fun kniBridge299(handle0: Long, handle1: Long)

private external fun kniBridge300(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

private external fun kniBridge301(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge302(handle0: Long, handle1: Long)

private external fun kniBridge303(handle0: Long)

private external fun kniBridge304(handle0: Long, handle1: Long)

private external fun kniBridge305(handle0: Long, handle1: Long)

private external fun kniBridge306(handle0: Long): Byte

private external fun kniBridge307(handle0: Long): Long

private external fun kniBridge308(handle0: Long, handle1: Long)

private external fun kniBridge309(handle0: Long)

private external fun kniBridge310(handle0: Long, handle1: Long)

private external fun kniBridge311(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge312(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge313(handle0: Long, handle1: Long)

private external fun kniBridge314(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

private external fun kniBridge315(handle0: Long)

private external fun kniBridge316(handle0: Long)

private external fun kniBridge317(handle0: Long, handle1: Long)

private external fun kniBridge318(handle0: Long): Byte

private external fun kniBridge319(handle0: Long, handle1: Long)

private external fun kniBridge320(handle0: Long, handle1: Long)

private external fun kniBridge321(handle0: Long): Long

private external fun kniBridge322(handle0: Long, handle1: Long)

private external fun kniBridge323(handle0: Long)

private external fun kniBridge324(handle0: Long, handle1: Long)

private external fun kniBridge325(handle0: Long, value0: Int, handle1: Long)

private external fun kniBridge326(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

private external fun kniBridge327(handle0: Long)

private external fun kniBridge328(handle0: Long, handle1: Long)

private external fun kniBridge329(handle0: Long)

private external fun kniBridge330(handle0: Long)

private external fun kniBridge331(handle0: Long, flag0: Byte)

private external fun kniBridge332(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, value0: Int, value1: Int, handle5: Long)

private external fun kniBridge333(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

private external fun kniBridge334(handle0: Long, value0: Int, handle1: Long)

private external fun kniBridge335(handle0: Long, handle1: Long, handle2: Long)

private external fun kniBridge336(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

private external fun kniBridge337(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

private external fun kniBridge338(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, value0: Int, value1: Int, handle6: Long)

private external fun kniBridge339(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

private external fun kniBridge340(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

private external fun kniBridge341(handle0: Long, handle1: Long, handle2: Long, value0: Int, handle3: Long, handle4: Long, handle5: Long)

private external fun kniBridge342(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long)

private external fun kniBridge343(handle0: Long, handle1: Long, value0: Int, handle2: Long)

private external fun kniBridge344(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

private external fun kniBridge345(handle0: Long, handle1: Long, handle2: Long, value0: Int, handle3: Long, handle4: Long, handle5: Long, handle6: Long, handle7: Long)

private external fun kniBridge346(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

private external fun kniBridge347(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

/**
 * This takes thirteen arguments, passed by position with no names. Their order and types must
 * match the native implementation exactly. Swapping two Long handles compiles fine but hands
 * native code the wrong values.
 */
private external fun kniBridge348(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, value0: Int, value1: Int, value2: Int, handle5: Long, handle6: Long, handle7: Long, handle8: Long, handle9: Long)

private external fun kniBridge349(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, value0: Int, value1: Int, handle5: Long)

private external fun kniBridge350(handle0: Long, handle1: Long, handle2: Long, handle3: Long)

private external fun kniBridge351(handle0: Long, handle1: Long, handle2: Long)

/**
 * The cast to T is unchecked. T is erased, so at runtime the cast is to the Throwable bound and
 * cannot fail. The annotation only silences the compiler warning.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
    // Throws the given throwable unchanged, whatever its type, so this function never returns
    // normally. The declared RuntimeException return type lets a call be written as `throw
    // rethrow(e)`, which the compiler treats as ending that branch; the outer throw is never
    // reached.
    throw thrown as T
}
