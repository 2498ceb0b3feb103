@file:JvmName("jvm")

package com.talveno.dittoffi.jvm

/**
 * Each constant below is a top-level val with a getter, not a const val. Java reads it through a
 * static method on the file class, for example jvm.getBLE_DATA_TYPE_CONTROL(). It cannot be used
 * where Kotlin needs a compile-time constant, such as an annotation argument.
 */
public val BLE_DATA_TYPE_CONTROL: Int
  get() = 2

/**
 * These sets share numbers. QUERY_SORT_DIRECTION_DESCENDING, ATTACHMENT_FILE_OPERATION_MOVE and
 * BASE64_PADDING_MODE_UNPADDED are all 2. Because every one is a plain Int, nothing stops a value
 * from one set being passed where another set is expected.
 */
public val QUERY_SORT_DIRECTION_ASCENDING: Int
  get() = 1

public val QUERY_SORT_DIRECTION_DESCENDING: Int
  get() = 2

/**
 * OK is 0 and every other code listed is positive. A check against zero therefore separates
 * success from every failure shown here.
 */
public val DITTO_ERROR_CODE_OK: Int
  get() = 0

public val DITTO_ERROR_CODE_UNKNOWN: Int
  get() = 1

public val DITTO_ERROR_CODE_NOT_IMPLEMENTED: Int
  get() = 2

public val DITTO_ERROR_CODE_UNREACHABLE: Int
  get() = 2989

/**
 * From here the codes are grouped by their top byte. 16777217 is 0x01000001, 33554433 is
 * 0x02000001 and 50331649 is 0x03000001. Within a group the low bits count up from 1, so
 * INVALID_PASSPHRASE through NOT_INITIALIZED run from 0x02000001 to 0x02000007. A code added to a
 * group keeps this pattern only if it takes the next low value.
 */
public val DITTO_ERROR_CODE_FAILED_TO_ACQUIRE_LOCK_FILE: Int
  get() = 16777217

public val DITTO_ERROR_CODE_INVALID_PASSPHRASE: Int
  get() = 33554433

public val DITTO_ERROR_CODE_EXTRANEOUS_PASSPHRASE_GIVEN: Int
  get() = 33554434

public val DITTO_ERROR_CODE_PASSPHRASE_NOT_GIVEN: Int
  get() = 33554435

public val DITTO_ERROR_CODE_ALREADY_ENCRYPTED: Int
  get() = 33554436

public val DITTO_ERROR_CODE_ENCRYPTION_FAILED: Int
  get() = 33554437

public val DITTO_ERROR_CODE_CANNOT_BE_ENCRYPTED: Int
  get() = 33554438

public val DITTO_ERROR_CODE_NOT_INITIALIZED: Int
  get() = 33554439

public val DITTO_ERROR_CODE_SORT_FAILED: Int
  get() = 50331649

public val DITTO_ERROR_CODE_DQL_FAILED_TO_COMPILE_QUERY: Int
  get() = 50331650

public val DITTO_ERROR_CODE_DQL_UNSUPPORTED: Int
  get() = 50331651

public val DITTO_ERROR_CODE_DQL_EXECUTION_FAILED: Int
  get() = 50331652

public val DITTO_ERROR_CODE_PARAMETER_QUERY_FAILED: Int
  get() = 50331653

/**
 * The components run from 0 to 7 with no gaps. A new component keeps that property only if it
 * takes 8.
 */
public val FS_COMPONENT_ROOT: Int
  get() = 0

public val FS_COMPONENT_STORE: Int
  get() = 1

public val FS_COMPONENT_AUTH: Int
  get() = 2

public val FS_COMPONENT_REPLICATION: Int
  get() = 3

public val FS_COMPONENT_ATTACHMENT: Int
  get() = 4

public val FS_COMPONENT_STORE_DB_SQL: Int
  get() = 5

public val FS_COMPONENT_STORE_DB_SQL_WAL: Int
  get() = 6

public val FS_COMPONENT_STORE_DB_SQL_SHM: Int
  get() = 7

/**
 * The numbers rise in the order ERROR, WARNING, INFO, DEBUG, VERBOSE, from 1 to 5, and 0 is not a
 * level. Any comparison using < or > between levels depends on that order being kept.
 */
public val C_LOG_LEVEL_ERROR: Int
  get() = 1

public val C_LOG_LEVEL_WARNING: Int
  get() = 2

public val C_LOG_LEVEL_INFO: Int
  get() = 3

public val C_LOG_LEVEL_DEBUG: Int
  get() = 4

public val C_LOG_LEVEL_VERBOSE: Int
  get() = 5

public val ATTACHMENT_FILE_OPERATION_COPY: Int
  get() = 1

public val ATTACHMENT_FILE_OPERATION_MOVE: Int
  get() = 2

/**
 * NONE is 0 and the error kinds count up from 1 to 4. A nonzero value means one of the listed
 * errors.
 */
public val DITTO_SDK_TRANSPORTS_ERROR_NONE: Int
  get() = 0

public val DITTO_SDK_TRANSPORTS_ERROR_GENERIC: Int
  get() = 1

public val DITTO_SDK_TRANSPORTS_ERROR_UNAVAILABLE: Int
  get() = 2

public val DITTO_SDK_TRANSPORTS_ERROR_MISSING_BLUETOOTH_INFO_PLIST_ENTRY: Int
  get() = 3

public val DITTO_SDK_TRANSPORTS_ERROR_MISSING_BLUETOOTH_U_I_BACKGROUND_MODES_INFO_PLIST_ENTRY:
    Int
  get() = 4

/**
 * OK is 0 and each failure result is negative, from -1 to -3. A check for less than zero catches
 * all three failures.
 */
public val LICENSE_VERIFICATION_RESULT_LICENSE_OK: Int
  get() = 0

public val LICENSE_VERIFICATION_RESULT_VERIFICATION_FAILED: Int
  get() = -1

public val LICENSE_VERIFICATION_RESULT_LICENSE_EXPIRED: Int
  get() = -2

public val LICENSE_VERIFICATION_RESULT_UNSUPPORTED_FUTURE_VERSION: Int
  get() = -3

public val BASE64_PADDING_MODE_PADDED: Int
  get() = 1

public val BASE64_PADDING_MODE_UNPADDED: Int
  get() = 2

/**
 * UNKNOWN is 0, the default value of an Int field on the JVM. A status held in a field that was
 * never assigned therefore reads as SEND_STATUS_UNKNOWN.
 */
public val SEND_STATUS_UNKNOWN: Int
  get() = 0

public val SEND_STATUS_PENDING: Int
  get() = 1

public val SEND_STATUS_SENT: Int
  get() = 2

public val SEND_STATUS_FAILED: Int
  get() = 3

public val SEND_STATUS_CANCELLED: Int
  get() = 4

// Bridges implemented in the native FFI library.

@JvmName("kniBridge0")
private external fun kniBridge0(handle0: Long, code1: Int): Unit

@JvmName("kniBridge1")
private external fun kniBridge1(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge2")
private external fun kniBridge2(handle0: Long, code1: Int): Unit

@JvmName("kniBridge3")
private external fun kniBridge3(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge4")
private external fun kniBridge4(handle0: Long, code1: Int, code2: Int): Unit

/**
 * The native function receives its arguments by position and JNI type: Long as jlong, Int as jint.
 * Reordering parameters here, or changing a Long to an Int, still compiles on this side. The
 * native function then reads arguments of a shape it was not built for.
 */
@JvmName("kniBridge5")
private external fun kniBridge5(handle0: Long, handle1: Long, handle2: Long, code3: Int, code4: Int): Unit

@JvmName("kniBridge6")
private external fun kniBridge6(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge7")
private external fun kniBridge7(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge8")
private external fun kniBridge8(handle0: Long, handle1: Long, code2: Int): Unit

@JvmName("kniBridge9")
private external fun kniBridge9(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge10")
private external fun kniBridge10(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge11")
private external fun kniBridge11(handle0: Long, handle1: Long, code2: Int, code3: Int, code4: Int): Unit

@JvmName("kniBridge12")
private external fun kniBridge12(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge13")
private external fun kniBridge13(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge14")
private external fun kniBridge14(handle0: Long, handle1: Long, code2: Int): Unit

@JvmName("kniBridge15")
private external fun kniBridge15(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge16")
private external fun kniBridge16(handle0: Long, handle1: Long, code2: Int, handle3: Long): Unit

@JvmName("kniBridge17")
private external fun kniBridge17(handle0: Long, handle1: Long, code2: Int, handle3: Long): Unit

@JvmName("kniBridge18")
private external fun kniBridge18(handle0: Long, code1: Int, code2: Int): Unit

@JvmName("kniBridge19")
private external fun kniBridge19(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, handle6: Long): Long

@JvmName("kniBridge20")
private external fun kniBridge20(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, code5: Int, code6: Int): Int

@JvmName("kniBridge21")
private external fun kniBridge21(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, code5: Int, code6: Int, handle7: Long): Unit

@JvmName("kniBridge22")
private external fun kniBridge22(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long): Long

/**
 * A Long result carries all 64 bits that JNI returns as a jlong, enough to hold a pointer-sized
 * value on a 64-bit platform without narrowing.
 */
@JvmName("kniBridge23")
private external fun kniBridge23(handle0: Long): Long

@JvmName("kniBridge24")
private external fun kniBridge24(handle0: Long): Long

@JvmName("kniBridge25")
private external fun kniBridge25(handle0: Long): Int

@JvmName("kniBridge26")
private external fun kniBridge26(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Int

@JvmName("kniBridge27")
private external fun kniBridge27(handle0: Long, handle1: Long, handle2: Long): Int

@JvmName("kniBridge28")
private external fun kniBridge28(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmName("kniBridge29")
private external fun kniBridge29(handle0: Long): Int

@JvmName("kniBridge30")
private external fun kniBridge30(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Long

@JvmName("kniBridge31")
private external fun kniBridge31(handle0: Long): Long

@JvmName("kniBridge32")
private external fun kniBridge32(handle0: Long): Unit

@JvmName("kniBridge33")
private external fun kniBridge33(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge34")
private external fun kniBridge34(handle0: Long): Unit

@JvmName("kniBridge35")
private external fun kniBridge35(handle0: Long): Unit

@JvmName("kniBridge36")
private external fun kniBridge36(handle0: Long): Unit

@JvmName("kniBridge37")
private external fun kniBridge37(handle0: Long): Unit

@JvmName("kniBridge38")
private external fun kniBridge38(handle0: Long, handle1: Long, handle2: Long): Int

@JvmName("kniBridge39")
private external fun kniBridge39(handle0: Long, handle1: Long, code2: Int, handle3: Long): Unit

@JvmName("kniBridge40")
private external fun kniBridge40(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long): Long

@JvmName("kniBridge41")
private external fun kniBridge41(handle0: Long): Unit

@JvmName("kniBridge42")
private external fun kniBridge42(handle0: Long): Unit

@JvmName("kniBridge43")
private external fun kniBridge43(handle0: Long, handle1: Long): Int

@JvmName("kniBridge44")
private external fun kniBridge44(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge45")
private external fun kniBridge45(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge46")
private external fun kniBridge46(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, code6: Int, code7: Int, handle8: Long): Unit

@JvmName("kniBridge47")
private external fun kniBridge47(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, code6: Int, code7: Int, handle8: Long): Unit

@JvmName("kniBridge48")
private external fun kniBridge48(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge49")
private external fun kniBridge49(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge50")
private external fun kniBridge50(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge51")
private external fun kniBridge51(handle0: Long, handle1: Long, handle2: Long, code3: Int, handle4: Long, handle5: Long, handle6: Long): Unit

@JvmName("kniBridge52")
private external fun kniBridge52(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge53")
private external fun kniBridge53(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge54")
private external fun kniBridge54(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, code6: Int, code7: Int, handle8: Long): Unit

@JvmName("kniBridge55")
private external fun kniBridge55(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Int

@JvmName("kniBridge56")
private external fun kniBridge56(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Int

@JvmName("kniBridge57")
private external fun kniBridge57(handle0: Long): Int

/**
 * Parameters named flag, and several results, are Byte, which JNI carries as a signed 8-bit jbyte
 * rather than a jboolean. Any mapping to or from Boolean happens outside these declarations.
 */
@JvmName("kniBridge58")
private external fun kniBridge58(handle0: Long, flag1: Byte, handle2: Long): Unit

@JvmName("kniBridge59")
private external fun kniBridge59(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge60")
private external fun kniBridge60(handle0: Long): Unit

@JvmName("kniBridge61")
private external fun kniBridge61(handle0: Long, handle1: Long, code2: Int, handle3: Long): Unit

@JvmName("kniBridge62")
private external fun kniBridge62(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge63")
private external fun kniBridge63(handle0: Long, code1: Int): Long

@JvmName("kniBridge64")
private external fun kniBridge64(handle0: Long, handle1: Long, value2: Double): Int

@JvmName("kniBridge65")
private external fun kniBridge65(handle0: Long, handle1: Long): Int

@JvmName("kniBridge66")
private external fun kniBridge66(handle0: Long, handle1: Long, handle2: Long): Int

@JvmName("kniBridge67")
private external fun kniBridge67(handle0: Long, handle1: Long, handle2: Long, code3: Int): Int

@JvmName("kniBridge68")
private external fun kniBridge68(handle0: Long, handle1: Long): Int

@JvmName("kniBridge69")
private external fun kniBridge69(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge70")
private external fun kniBridge70(handle0: Long, handle1: Long): Unit

/**
 * With no parameters, this bridge, like the others here, is a static method on the file class. It
 * can be called without any instance.
 */
@JvmName("kniBridge71")
private external fun kniBridge71(): Long

@JvmName("kniBridge72")
private external fun kniBridge72(handle0: Long, handle1: Long, code2: Int, handle3: Long, handle4: Long): Long

@JvmName("kniBridge73")
private external fun kniBridge73(handle0: Long): Unit

@JvmName("kniBridge74")
private external fun kniBridge74(handle0: Long): Unit

@JvmName("kniBridge75")
private external fun kniBridge75(handle0: Long): Unit

@JvmName("kniBridge76")
private external fun kniBridge76(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmName("kniBridge77")
private external fun kniBridge77(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge78")
private external fun kniBridge78(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmName("kniBridge79")
private external fun kniBridge79(handle0: Long, handle1: Long): Long

@JvmName("kniBridge80")
private external fun kniBridge80(): Long

@JvmName("kniBridge81")
private external fun kniBridge81(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge82")
private external fun kniBridge82(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge83")
private external fun kniBridge83(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmName("kniBridge84")
private external fun kniBridge84(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmName("kniBridge85")
private external fun kniBridge85(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmName("kniBridge86")
private external fun kniBridge86(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmName("kniBridge87")
private external fun kniBridge87(code0: Int, code1: Int, handle2: Long): Unit

@JvmName("kniBridge88")
private external fun kniBridge88(handle0: Long, handle1: Long, code2: Int, handle3: Long, handle4: Long, handle5: Long): Int

@JvmName("kniBridge89")
private external fun kniBridge89(handle0: Long): Unit

@JvmName("kniBridge90")
private external fun kniBridge90(handle0: Long): Byte

@JvmName("kniBridge91")
private external fun kniBridge91(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, code5: Int, code6: Int, code7: Int, handle8: Long, handle9: Long, handle10: Long, handle11: Long, handle12: Long): Unit

@JvmName("kniBridge92")
private external fun kniBridge92(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge93")
private external fun kniBridge93(handle0: Long, handle1: Long): Int

@JvmName("kniBridge94")
private external fun kniBridge94(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge95")
private external fun kniBridge95(code0: Int, handle1: Long): Unit

@JvmName("kniBridge96")
private external fun kniBridge96(flag0: Byte): Unit

@JvmName("kniBridge97")
private external fun kniBridge97(): Byte

@JvmName("kniBridge98")
private external fun kniBridge98(flag0: Byte): Unit

@JvmName("kniBridge99")
private external fun kniBridge99(): Byte

@JvmName("kniBridge100")
private external fun kniBridge100(): Unit

@JvmName("kniBridge101")
private external fun kniBridge101(code0: Int): Unit

@JvmName("kniBridge102")
private external fun kniBridge102(): Int

@JvmName("kniBridge103")
private external fun kniBridge103(handle0: Long): Unit

@JvmName("kniBridge104")
private external fun kniBridge104(handle0: Long): Byte

@JvmName("kniBridge105")
private external fun kniBridge105(handle0: Long, handle1: Long, code2: Int): Long

@JvmName("kniBridge106")
private external fun kniBridge106(handle0: Long, handle1: Long, handle2: Long): Int

@JvmName("kniBridge107")
private external fun kniBridge107(handle0: Long, handle1: Long, code2: Int, handle3: Long): Int

@JvmName("kniBridge108")
private external fun kniBridge108(handle0: Long): Long

@JvmName("kniBridge109")
private external fun kniBridge109(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmName("kniBridge110")
private external fun kniBridge110(handle0: Long, handle1: Long, handle2: Long, handle3: Long): Unit

@JvmName("kniBridge111")
private external fun kniBridge111(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge112")
private external fun kniBridge112(handle0: Long): Unit

@JvmName("kniBridge113")
private external fun kniBridge113(handle0: Long, flag1: Byte, handle2: Long, handle3: Long, handle4: Long, handle5: Long): Long

@JvmName("kniBridge114")
private external fun kniBridge114(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge115")
private external fun kniBridge115(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge116")
private external fun kniBridge116(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long): Unit

@JvmName("kniBridge117")
private external fun kniBridge117(handle0: Long): Unit

@JvmName("kniBridge118")
private external fun kniBridge118(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, code5: Int, code6: Int): Int

@JvmName("kniBridge119")
private external fun kniBridge119(handle0: Long, handle1: Long, handle2: Long, handle3: Long, handle4: Long, handle5: Long, handle6: Long, handle7: Long, handle8: Long): Unit

@JvmName("kniBridge120")
private external fun kniBridge120(handle0: Long): Int

@JvmName("kniBridge121")
private external fun kniBridge121(): Byte

@JvmName("kniBridge122")
private external fun kniBridge122(): Long

@JvmName("kniBridge123")
private external fun kniBridge123(): Long

@JvmName("kniBridge124")
private external fun kniBridge124(): Unit

@JvmName("kniBridge125")
private external fun kniBridge125(code0: Int): Long

@JvmName("kniBridge126")
private external fun kniBridge126(handle0: Long): Unit

@JvmName("kniBridge127")
private external fun kniBridge127(): Long

@JvmName("kniBridge128")
private external fun kniBridge128(handle0: Long): Int

@JvmName("kniBridge129")
private external fun kniBridge129(handle0: Long): Byte

@JvmName("kniBridge130")
private external fun kniBridge130(handle0: Long, handle1: Long): Byte

@JvmName("kniBridge131")
private external fun kniBridge131(handle0: Long, handle1: Long): Long

@JvmName("kniBridge132")
private external fun kniBridge132(handle0: Long): Unit

@JvmName("kniBridge133")
private external fun kniBridge133(handle0: Long): Byte

@JvmName("kniBridge134")
private external fun kniBridge134(handle0: Long): Long

@JvmName("kniBridge135")
private external fun kniBridge135(handle0: Long): Int

@JvmName("kniBridge136")
private external fun kniBridge136(handle0: Long, flag1: Byte): Unit

@JvmName("kniBridge137")
private external fun kniBridge137(handle0: Long, handle1: Long): Int

@JvmName("kniBridge138")
private external fun kniBridge138(handle0: Long, code1: Int): Unit

@JvmName("kniBridge139")
private external fun kniBridge139(handle0: Long): Unit

/**
 * ratio5 is a Float, a 32-bit jfloat, while kniBridge64 takes a Double. Kotlin does not widen or
 * narrow between them implicitly, so each call site converts explicitly.
 */
@JvmName("kniBridge140")
private external fun kniBridge140(handle0: Long, handle1: Long, handle2: Long, flag3: Byte, handle4: Long, ratio5: Float): Unit

@JvmName("kniBridge141")
private external fun kniBridge141(handle0: Long): Long

@JvmName("kniBridge142")
private external fun kniBridge142(handle0: Long, handle1: Long): Int

@JvmName("kniBridge143")
private external fun kniBridge143(handle0: Long, handle1: Long): Int

@JvmName("kniBridge144")
private external fun kniBridge144(handle0: Long): Unit

@JvmName("kniBridge145")
private external fun kniBridge145(handle0: Long): Unit

@JvmName("kniBridge146")
private external fun kniBridge146(handle0: Long, handle1: Long, handle2: Long): Int

@JvmName("kniBridge147")
private external fun kniBridge147(handle0: Long): Unit

@JvmName("kniBridge148")
private external fun kniBridge148(handle0: Long): Unit

/**
 * value4 is a Short, a signed 16-bit jshort, so a value outside -32768 to 32767 has to be narrowed
 * before this call.
 */
@JvmName("kniBridge149")
private external fun kniBridge149(handle0: Long, handle1: Long, code2: Int, handle3: Long, value4: Short, code5: Int): Unit

@JvmName("kniBridge150")
private external fun kniBridge150(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge151")
private external fun kniBridge151(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge152")
private external fun kniBridge152(handle0: Long, handle1: Long): Unit

@JvmName("kniBridge153")
private external fun kniBridge153(handle0: Long, code1: Int, code2: Int): Unit

@JvmName("kniBridge154")
private external fun kniBridge154(handle0: Long, code1: Int, code2: Int): Unit

@JvmName("kniBridge155")
private external fun kniBridge155(handle0: Long): Unit

@JvmName("kniBridge156")
private external fun kniBridge156(handle0: Long): Unit

@JvmName("kniBridge157")
private external fun kniBridge157(handle0: Long, code1: Int): Unit

@JvmName("kniBridge158")
private external fun kniBridge158(handle0: Long, code1: Int): Unit

@JvmName("kniBridge159")
private external fun kniBridge159(handle0: Long): Unit

@JvmName("kniBridge160")
private external fun kniBridge160(handle0: Long, handle1: Long, handle2: Long): Unit

@JvmName("kniBridge161")
private external fun kniBridge161(handle0: Long, handle1: Long): Int

@JvmName("kniBridge162")
private external fun kniBridge162(handle0: Long, handle1: Long): Int

@JvmName("kniBridge163")
private external fun kniBridge163(handle0: Long): Unit

@JvmName("kniBridge164")
private external fun kniBridge164(handle0: Long, handle1: Long): Int

@JvmName("kniBridge165")
private external fun kniBridge165(): Long
