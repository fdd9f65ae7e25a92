package slides;

import java.util.ArrayList;

/**
 * The slides (app.share.ShareInfo, the framed face in getUrl) of the slideshow being shown.
 */
public class SlideData {
    public static ArrayList slides = new ArrayList();
}
