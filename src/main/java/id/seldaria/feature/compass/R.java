package id.seldaria.feature.compass;

public final class R {
    private R() {}
}
