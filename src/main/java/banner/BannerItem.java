/*
 * T is the type of the image address, chosen by each implementer.
 */
package banner;

/**
 * An entry a BannerLayout shows: the address of its image and its title.
 */
public interface BannerItem<T> {
    T getBannerUrl();

    String getBannerTitle();
}
