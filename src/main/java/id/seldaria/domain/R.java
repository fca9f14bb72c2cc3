package id.seldaria.domain;

public final class R {
    private R() {}
}
