package unnamed;

import android.graphics.Color;

/** The navigation bar's default scrims for light and for dark mode. */
public final class EdgeToEdgeDefaults {
    public static final int LIGHT_SCRIM = Color.argb(0xe6, 0xff, 0xff, 0xff);
    public static final int DARK_SCRIM = Color.argb(0x80, 0x1b, 0x1b, 0x1b);

    private EdgeToEdgeDefaults() {}
}
