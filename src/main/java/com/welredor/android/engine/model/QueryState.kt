package com.welredor.android.engine.model

import com.squareup.moshi.JsonClass

/**
 * The state of one engine query, as read and written by QueryStateJsonAdapter.
 */
@JsonClass(generateAdapter = true)
internal data class QueryState(
    val id: String,
    val tags: List<String>,
    val checksum: String,
    val state: Map<String, Any>,
    val result: Map<String, Any>,
    val activations: Map<String, List<String>>
)
