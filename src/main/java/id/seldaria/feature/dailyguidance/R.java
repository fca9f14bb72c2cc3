package id.seldaria.feature.dailyguidance;

public final class R {
    private R() {}
}
