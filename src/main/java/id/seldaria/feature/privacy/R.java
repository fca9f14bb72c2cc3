package id.seldaria.feature.privacy;

public final class R {
    private R() {}
}
