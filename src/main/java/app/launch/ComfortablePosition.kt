package app.launch

/** One comfortable position shown in the positions list: picture, bullet, body and optional tag. */
data class ComfortablePosition(
    val imageResId: Int,
    val bulletText: String,
    val bodyText: String,
    val tagText: String?
)
