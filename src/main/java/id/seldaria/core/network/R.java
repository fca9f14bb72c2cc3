package id.seldaria.core.network;

public final class R {
    private R() {}
}
