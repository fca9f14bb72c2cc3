package id.seldaria.data;

public final class R {
    private R() {}
}
