package cn.garrotro.brisavan.sport.map;

/**
 * Runs a screen's locator and stops it with the screen.
 */
public class LocatonTool<T extends GaodeLocationOnce> {
    private final T locator;

    public LocatonTool(T locator) {
        this.locator = locator;
    }

    public void startLocation(boolean continuous) {
        locator.startLocation(continuous);
    }

    public void onDestroy() {
        locator.onDestroy();
    }
}
