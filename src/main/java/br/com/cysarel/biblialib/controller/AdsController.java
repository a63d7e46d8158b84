package br.com.cysarel.biblialib.controller;

import br.com.cysarel.biblialib.interfaces.AdsProvider;

/**
 * Holds the ads provider the main screen made, for the parts of the app that navigate through it.
 */
public class AdsController {
    private static final AdsController instance = new AdsController();
    private AdsProvider adsProvider;

    public static AdsController getInstance() {
        return instance;
    }

    public AdsProvider getAdsProvider() {
        return adsProvider;
    }

    public void setAdsProvider(AdsProvider adsProvider) {
        this.adsProvider = adsProvider;
    }
}
