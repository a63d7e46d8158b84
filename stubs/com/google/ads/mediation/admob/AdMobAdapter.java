// Stand-in for the AdMob mediation adapter: the class that names whose network extras a request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
