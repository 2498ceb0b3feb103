package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.AttachmentHandle
import com.talveno.dittoffi.jvm.CDocument
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr

/**
 * Each helper places its struct in this scope, so the struct and the pointer returned by
 * allocPointer last only as long as this scope does.
 */
internal class MemScope : ArenaBase() {
    /**
     * Allocate a new [DocumentsIdsResult] containing the provided field values.
     */
    fun DocumentsIdsResult.Companion.alloc(status_code: Int, documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>, ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>): DocumentsIdsResult {
      // Inside a companion extension, plain `this` is the companion, so the scope has to be named
      // explicitly to allocate from it.
      val _placement = this@MemScope
      val _result = _placement.alloc<DocumentsIdsResult>()
      _result.status_code = status_code
      // Struct-valued fields take their CValue through set rather than plain assignment.
      _result.documents.set(documents)
      _result.ids.set(ids)
      return _result
    }

    /**
     * Allocate a new [DocumentsIdsResult] containing the provided field values, and return a pointer to it.
     */
    fun DocumentsIdsResult.Companion.allocPointer(status_code: Int, documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>, ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>): CPointer<DocumentsIdsResult> =
        alloc(status_code, documents, ids).ptr
    /**
     * Allocate a new [DocumentResult] containing the provided field values.
     */
    fun DocumentResult.Companion.alloc(status_code: Int, document: CPointer<CDocument>?): DocumentResult {
      val _placement = this@MemScope
      val _result = _placement.alloc<DocumentResult>()
      _result.status_code = status_code
      // A null document is stored as a null pointer, so readers should check status_code or null
      // before dereferencing.
      _result.document = document
      return _result
    }

    /**
     * Allocate a new [DocumentResult] containing the provided field values, and return a pointer to it.
     */
    fun DocumentResult.Companion.allocPointer(status_code: Int, document: CPointer<CDocument>?): CPointer<DocumentResult> =
        alloc(status_code, document).ptr
    /**
     * Allocate a new [DocIdResult] containing the provided field values.
     */
    fun DocIdResult.Companion.alloc(status_code: Int, id: CValue<DynamicArray<UByteVarOf<UByte>>>): DocIdResult {
      val _placement = this@MemScope
      val _result = _placement.alloc<DocIdResult>()
      _result.status_code = status_code
      // The id is a struct-valued field, so it is filled through set like the vectors in
      // DocumentsIdsResult.
      _result.id.set(id)
      return _result
    }

    /**
     * Allocate a new [DocIdResult] containing the provided field values, and return a pointer to it.
     */
    fun DocIdResult.Companion.allocPointer(status_code: Int, id: CValue<DynamicArray<UByteVarOf<UByte>>>): CPointer<DocIdResult> =
        alloc(status_code, id).ptr
    /**
     * Allocate a new [U64Result] containing the provided field values.
     */
    fun U64Result.Companion.alloc(status_code: Int, u64: ULong): U64Result {
      val _placement = this@MemScope
      val _result = _placement.alloc<U64Result>()
      _result.status_code = status_code
      _result.u64 = u64
      return _result
    }

    /**
     * Allocate a new [U64Result] containing the provided field values, and return a pointer to it.
     */
    fun U64Result.Companion.allocPointer(status_code: Int, u64: ULong): CPointer<U64Result> =
        alloc(status_code, u64).ptr
    /**
     * Allocate a new [AttachmentHandleResult] containing the provided field values.
     */
    fun AttachmentHandleResult.Companion.alloc(status_code: Int, handle: CPointer<AttachmentHandle>?): AttachmentHandleResult {
      val _placement = this@MemScope
      val _result = _placement.alloc<AttachmentHandleResult>()
      _result.status_code = status_code
      // A null handle is stored as a null pointer, matching the nullable parameter.
      _result.handle = handle
      return _result
    }

    /**
     * Allocate a new [AttachmentHandleResult] containing the provided field values, and return a pointer to it.
     */
    fun AttachmentHandleResult.Companion.allocPointer(status_code: Int, handle: CPointer<AttachmentHandle>?): CPointer<AttachmentHandleResult> =
        alloc(status_code, handle).ptr

}
