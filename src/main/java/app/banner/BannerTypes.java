/*
 * Builds three constant string sets once, in the static initializer, and returns the same shared
 * instances from static getters. One set holds brand names and two hold banner type identifiers.
 * Every entry of the basic banner set also appears in the full set.
 */
package app.banner;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class BannerTypes {

    private static final Set brands;

    private static final Set basicBannerTypes;

    private static final Set allBannerTypes;

    public BannerTypes()
    {
    }

    static 
    {
        basicBannerTypes = SetsKt.setOf(new String[] {
            "stylizedBasic", "imageBanner", "timer", "timerWithProgressbar"
        });
        allBannerTypes = SetsKt.setOf(new String[] {
            "stylizedBasic", "imageCarousel", "imageBanner", "imageBannerText", "timer", "timerWithProgressbar"
        });
        brands = SetsKt.setOf("VIVO");
    }

    public static final Set getBrands()
    {
        return brands;
    }

    public static final Set getBasicBannerTypes()
    {
        return basicBannerTypes;
    }

    public static final Set getAllBannerTypes()
    {
        return allBannerTypes;
    }
}
