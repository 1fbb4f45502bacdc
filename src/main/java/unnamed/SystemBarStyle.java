package unnamed;

/**
 * A system bar's scrim colour for light and for dark mode. The detector names how the mode is
 * told; MainActivity asks it itself and hands the result to EdgeToEdgeImpl.enable.
 */
public final class SystemBarStyle {
    private final int lightScrim;
    private final int darkScrim;

    public SystemBarStyle(int lightScrim, int darkScrim, DarkModeDetector detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
    }

    int getScrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
