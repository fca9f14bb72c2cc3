package id.seldaria.feature.onboarding;

public final class R {
    private R() {}
}
