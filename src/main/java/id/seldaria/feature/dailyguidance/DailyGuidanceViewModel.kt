/*
 * Loads the day's guidance when the ViewModel is created and again on each muat() call, and
 * exposes the result through one read-only StateFlow. The use case and the local repository are
 * built from the application context. Each load writes a loading state first and then one final
 * state.
 */
package id.seldaria.feature.dailyguidance

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import id.seldaria.data.repository.LokalPanduanHarianRepository
import id.seldaria.data.repository.ProfilBelumAdaException
import id.seldaria.domain.usecase.AmbilPanduanHarianUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * AndroidViewModel yang membuat sendiri dependensinya dari application context (tanpa DI).
 */
class DailyGuidanceViewModel(
    application: Application,
) : AndroidViewModel(application) {

    private val useCase = AmbilPanduanHarianUseCase(
        LokalPanduanHarianRepository(application.applicationContext),
    )

    private val _uiState = MutableStateFlow(DailyGuidanceUiState())
    val uiState: StateFlow<DailyGuidanceUiState> = _uiState.asStateFlow()

    /**
     * This block must come after _uiState is declared, or muat() would use a field that is not yet
     * set.
     */
    init {
        muat()
    }

    fun muat() {
        viewModelScope.launch {
            // Clearing the old error and missing-profile flags hides a previous failure during the
            // reload, while panduan keeps its old value until the load ends.
            _uiState.update { it.copy(sedangMemuat = true, pesanError = null, tanpaProfil = false) }
            runCatching { useCase() }
                .onSuccess { panduan ->
                    _uiState.update { it.copy(sedangMemuat = false, panduan = panduan, tanpaProfil = false) }
                }
                .onFailure { error ->
                    _uiState.update {
                        // A missing profile sets tanpaProfil and shows no message. Any other
                        // failure shows its own message, or "Gagal memuat" if it has none.
                        it.copy(
                            sedangMemuat = false,
                            panduan = null,
                            tanpaProfil = error is ProfilBelumAdaException,
                            pesanError = if (error is ProfilBelumAdaException) null
                            else error.message ?: "Gagal memuat",
                        )
                    }
                }
        }
    }
}
