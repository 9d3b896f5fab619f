/*
 * Load listener for banner ads, which receives a BannerAd on success.
 */
package ads.network;

public interface BannerAdListener extends AdLoadListener<BannerAd> {}
