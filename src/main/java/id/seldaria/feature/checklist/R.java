package id.seldaria.feature.checklist;

public final class R {
    private R() {}
}
