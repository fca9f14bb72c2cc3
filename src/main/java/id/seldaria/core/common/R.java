package id.seldaria.core.common;

public final class R {
    private R() {}
}
