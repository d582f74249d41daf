/*
 * Stand-in for the SOMA ad library, which no package registry serves: not the maker's code.
 * It serves one plain banner and leaves the banner's action to the game.
 */
package com.smaato.soma;

public final class SomaLibrary {
    /**
     * The stand-in has no ad server, so every ad space gets the same plain banner.
     */
    public BannerItem getBanner(long adSpaceId) throws SynchronizationException {
        return new BannerItem();
    }

    /**
     * The stand-in has no full ad to open, so the banner's action does nothing.
     */
    public void handleBannerAction(BannerItem item) {
    }
}
