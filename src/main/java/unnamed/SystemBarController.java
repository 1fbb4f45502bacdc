package unnamed;

/** Sets whether a window's system bars draw light backgrounds, which gives them dark icons. */
public interface SystemBarController {
    void setAppearanceLightStatusBars(boolean light);

    void setAppearanceLightNavigationBars(boolean light);
}
