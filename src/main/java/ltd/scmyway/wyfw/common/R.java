package ltd.scmyway.wyfw.common;

public final class R {
    private R() {
    }
}
