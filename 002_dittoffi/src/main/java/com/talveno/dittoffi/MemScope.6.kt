package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.dittoffi.jvm.CReadTransaction
import com.talveno.dittoffi.jvm.CWriteTransaction
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import kotlin.UByte

/**
 * The helpers are member extensions, so they can only be called where a MemScope is the receiver,
 * and each struct is allocated in that scope.
 */
class MemScope : ArenaBase() {

    /**
     * Allocates an [I64Result] in this scope and fills in its fields.
     */
    fun I64Result.Companion.alloc(status_code: Int, i64: Long): I64Result {
        // The explicit type argument selects the generic placement alloc rather than this
        // overload.
        return alloc<I64Result>().also {
            it.status_code = status_code
            it.i64 = i64
        }
    }

    /**
     * Allocates an [I64Result] in this scope and returns a pointer to it.
     */
    fun I64Result.Companion.allocPointer(status_code: Int, i64: Long): CPointer<I64Result> {
        // The pointer refers to the struct just allocated in this scope, so it is valid only as
        // long as that memory is.
        return alloc(status_code, i64).ptr
    }

    /**
     * Allocates a [CAttachment] in this scope and fills in its fields.
     */
    fun CAttachment.Companion.alloc(
        id: CValue<DynamicArray<UByteVarOf<UByte>>>,
        len: ULong,
        handle: CPointer<AttachmentHandle>,
    ): CAttachment {
        return alloc<CAttachment>().also {
            // id is a by-value struct field, so it is written in place with set rather than
            // assigned.
            it.id.set(id)
            it.len = len
            it.handle = handle
        }
    }

    /**
     * Allocates a [CAttachment] in this scope and returns a pointer to it.
     */
    fun CAttachment.Companion.allocPointer(
        id: CValue<DynamicArray<UByteVarOf<UByte>>>,
        len: ULong,
        handle: CPointer<AttachmentHandle>,
    ): CPointer<CAttachment> {
        return alloc(id, len, handle).ptr
    }

    /**
     * Allocates a [CReadTransactionResult] in this scope and fills in its fields.
     */
    fun CReadTransactionResult.Companion.alloc(
        status_code: Int,
        txn: CPointer<CReadTransaction>?,
    ): CReadTransactionResult {
        return alloc<CReadTransactionResult>().also {
            it.status_code = status_code
            // txn may be null, and null is stored as given, so callers must check it alongside
            // status_code.
            it.txn = txn
        }
    }

    /**
     * Allocates a [CReadTransactionResult] in this scope and returns a pointer to it.
     */
    fun CReadTransactionResult.Companion.allocPointer(
        status_code: Int,
        txn: CPointer<CReadTransaction>?,
    ): CPointer<CReadTransactionResult> {
        return alloc(status_code, txn).ptr
    }

    /**
     * Allocates a [CancelTokenResult] in this scope and fills in its fields.
     */
    fun CancelTokenResult.Companion.alloc(
        status_code: Int,
        cancel_token: Long,
    ): CancelTokenResult {
        return alloc<CancelTokenResult>().also {
            it.status_code = status_code
            it.cancel_token = cancel_token
        }
    }

    /**
     * Allocates a [CancelTokenResult] in this scope and returns a pointer to it.
     */
    fun CancelTokenResult.Companion.allocPointer(
        status_code: Int,
        cancel_token: Long,
    ): CPointer<CancelTokenResult> {
        return alloc(status_code, cancel_token).ptr
    }

    /**
     * Allocates a [CWriteTransactionResult] in this scope and fills in its fields.
     */
    fun CWriteTransactionResult.Companion.alloc(
        status_code: Int,
        txn: CPointer<CWriteTransaction>?,
    ): CWriteTransactionResult {
        return alloc<CWriteTransactionResult>().also {
            it.status_code = status_code
            it.txn = txn
        }
    }

    /**
     * Allocates a [CWriteTransactionResult] in this scope and returns a pointer to it.
     */
    fun CWriteTransactionResult.Companion.allocPointer(
        status_code: Int,
        txn: CPointer<CWriteTransaction>?,
    ): CPointer<CWriteTransactionResult> {
        return alloc(status_code, txn).ptr
    }

}
