package id.seldaria.feature.onboarding

import androidx.compose.runtime.Composer
import id.seldaria.domain.model.JenisKelamin

// Restart lambda that re-invokes the onboarding screen with its captured arguments.
public class OnboardingScreenLambda9(
  val `name`: String,
  val onNameChange: (String) -> Unit,
  val `email`: String,
  val onEmailChange: (String) -> Unit,
  val phone: String,
  val onPhoneChange: (String) -> Unit,
  val checked: Boolean,
  val onCheckedChange: (Boolean) -> Unit,
  val `gender`: JenisKelamin?,
  val onGenderChange: (JenisKelamin) -> Unit,
  val isLoading: String,
  val onBack: () -> Unit,
  val onNext: () -> Unit,
  val `$changed`: Int,
  val `$changed1`: Int,
) : Function2<Composer?, Int, Unit> {
  /**
   * The Int argument is ignored. Only the composer comes from the caller, and every other argument
   * is replayed from the values captured at construction.
   */
  override fun invoke(p1: Composer?, p2: Int) {
    // Bit 0 of $changed is set so this re-run is forced rather than skipped as unchanged.
    // $changed1 carries the remaining parameters' flags and is passed through as captured.
    onboardingScreen(
      name = name,
      onNameChange = onNameChange,
      email = email,
      onEmailChange = onEmailChange,
      phone = phone,
      onPhoneChange = onPhoneChange,
      checked = checked,
      onCheckedChange = onCheckedChange,
      gender = gender,
      onGenderChange = onGenderChange,
      isLoading = isLoading,
      onBack = onBack,
      onNext = onNext,
      `$composer` = p1,
      `$changed` = `$changed` or 0x1,
      `$changed1` = `$changed1`,
    )
  }
}
