package app.banner;

import java.util.Set;

import kotlin.collections.S_2;

/**
 * Constant sets of banner type names and brand names. Every basic type also appears in
 * allBannerTypes, which adds "imageCarousel" and "imageBannerText".
 */
public abstract class BannerTypes {

    private static final Set brands;

    private static final Set basicBannerTypes;

    private static final Set allBannerTypes;

    public BannerTypes()
    {
    }

    static 
    {
        basicBannerTypes = S_2.j(new String[] {
            "stylizedBasic", "imageBanner", "timer", "timerWithProgressbar"
        });
        allBannerTypes = S_2.j(new String[] {
            "stylizedBasic", "imageCarousel", "imageBanner", "imageBannerText", "timer", "timerWithProgressbar"
        });
        brands = S_2.d("VIVO");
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
