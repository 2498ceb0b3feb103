package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.CDocument
import com.talveno.kotlinx.cinterop.ArenaBase
import com.talveno.kotlinx.cinterop.ByteVarOf
import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CPointerVarOf
import com.talveno.kotlinx.cinterop.CValue
import com.talveno.kotlinx.cinterop.UByteVarOf
import com.talveno.kotlinx.cinterop.alloc
import com.talveno.kotlinx.cinterop.ptr
import kotlin.UByte

@Suppress(
    "UNCHECKED_CAST",
    "UNUSED_VARIABLE",
    "RedundantVisibilityModifier",
    "PropertyName",
    "LocalVariableName",
    "FunctionName",
    "JoinDeclarationAndAssignment",
    "UNREACHABLE_CODE",
    "RemoveRedundantCallsOfConversionMethods",
    "SpellCheckingInspection",
    "KDocUnresolvedReference",
    "RedundantSuppression",
    "USELESS_CAST",
    "RedundantCompanionReference",
    "LocalVariableName",
    "RemoveExplicitTypeArguments",
)
/**
 * Every struct built here lives in this arena. It and any pointer to it stay valid only until the
 * arena is cleared, so callers must not keep them beyond this scope.
 */
public actual class MemScope : ArenaBase() {

  // BoxedCharPtrResult
  public actual fun BoxedCharPtrResult.Companion.alloc(
      status_code: Int,
      c_string: CPointer<ByteVarOf<Byte>>?,
  ): BoxedCharPtrResult {
    val __value: BoxedCharPtrResult = alloc<BoxedCharPtrResult>()
    __value.status_code = status_code
    // Only the pointer is stored, and it may be null. The bytes it points to are not allocated by
    // this scope and must outlive any use of the result.
    __value.c_string = c_string
    return __value
  }

  public actual inline fun BoxedCharPtrResult.Companion.allocPointer(
      status_code: Int,
      c_string: CPointer<ByteVarOf<Byte>>?,
  ): CPointer<BoxedCharPtrResult> {
    // The returned pointer addresses the arena-allocated struct and shares its lifetime.
    return BoxedCharPtrResult.Companion.alloc(status_code, c_string).ptr
  }

  // CBORPathResult
  public actual fun CBORPathResult.Companion.alloc(
      status_code: Int,
      cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
  ): CBORPathResult {
    val __value: CBORPathResult = alloc<CBORPathResult>()
    __value.status_code = status_code
    // cbor is an embedded struct field, not a pointer. The value is written into it with set
    // rather than assigned.
    __value.cbor.set(cbor)
    return __value
  }

  public actual inline fun CBORPathResult.Companion.allocPointer(
      status_code: Int,
      cbor: CValue<DynamicArray<UByteVarOf<UByte>>>,
  ): CPointer<CBORPathResult> {
    return CBORPathResult.Companion.alloc(status_code, cbor).ptr
  }

  // BoolResult
  public actual fun BoolResult.Companion.alloc(status_code: Int, bool_value: Boolean):
      BoolResult {
    val __value: BoolResult = alloc<BoolResult>()
    __value.status_code = status_code
    __value.bool_value = bool_value
    return __value
  }

  public actual inline fun BoolResult.Companion.allocPointer(status_code: Int, bool_value: Boolean):
      CPointer<BoolResult> {
    return BoolResult.Companion.alloc(status_code, bool_value).ptr
  }

  // DocIdsResult
  public actual fun DocIdsResult.Companion.alloc(
      status_code: Int,
      ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
  ): DocIdsResult {
    val __value: DocIdsResult = alloc<DocIdsResult>()
    __value.status_code = status_code
    // As with cbor, ids is embedded and filled in place.
    __value.ids.set(ids)
    return __value
  }

  public actual inline fun DocIdsResult.Companion.allocPointer(
      status_code: Int,
      ids: CValue<Vector<DynamicArray<UByteVarOf<UByte>>>>,
  ): CPointer<DocIdsResult> {
    return DocIdsResult.Companion.alloc(status_code, ids).ptr
  }

  // DocumentsResult
  public actual fun DocumentsResult.Companion.alloc(
      status_code: Int,
      documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
  ): DocumentsResult {
    val __value: DocumentsResult = alloc<DocumentsResult>()
    __value.status_code = status_code
    // documents is embedded in the struct and filled in place as well.
    __value.documents.set(documents)
    return __value
  }

  public actual inline fun DocumentsResult.Companion.allocPointer(
      status_code: Int,
      documents: CValue<Vector<CPointerVarOf<CPointer<CDocument>>>>,
  ): CPointer<DocumentsResult> {
    return DocumentsResult.Companion.alloc(status_code, documents).ptr
  }
}
