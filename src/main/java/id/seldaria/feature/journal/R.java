package id.seldaria.feature.journal;

public final class R {
    private R() {}
}
