/*
 * Gson-serialized pair written under the JSON names uid and platform.
 */
package app.analytics

import com.google.gson.annotations.SerializedName as JsonFieldName

data class IntercomTokenRequest(
    @JsonFieldName("uid")
    val uid: String,
    @JsonFieldName("platform")
    val platform: String
)
