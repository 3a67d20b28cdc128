// Stand-in for AE2's AEColor (appeng.api.util): cable colours; transparent joins any colour.
package appeng.api.util;

public enum AEColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK, TRANSPARENT;

    public boolean matches(AEColor other) {
        return this == TRANSPARENT || other == TRANSPARENT || this == other;
    }
}
