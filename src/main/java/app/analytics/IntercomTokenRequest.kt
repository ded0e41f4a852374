package app.analytics

import json.JsonFieldName

/**
 * Serialized with the field names uid and platform, matching the property names.
 */
data class IntercomTokenRequest(
    @JsonFieldName("uid")
    val uid: String,
    @JsonFieldName("platform")
    val platform: String
)
