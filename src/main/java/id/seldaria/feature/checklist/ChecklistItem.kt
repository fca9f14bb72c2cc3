package id.seldaria.feature.checklist

/** Satu butir checklist, beserta status selesai/belum. */
internal data class ChecklistItem(
    val label: String,
    val selesai: Boolean,
)
