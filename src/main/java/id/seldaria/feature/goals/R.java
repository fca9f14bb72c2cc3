package id.seldaria.feature.goals;

public final class R {
    private R() {}
}
