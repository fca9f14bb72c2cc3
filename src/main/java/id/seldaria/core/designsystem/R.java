package id.seldaria.core.designsystem;

public final class R {
    private R() {}
}
