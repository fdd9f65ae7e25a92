/*
 * Picks a poster for a feed element by scanning the list in order for the first poster whose
 * format is "jpg" (ignoring case), falling back to a new poster built from the given thumbnail URL
 * when none matches.
 */
package com.zendevia.common.feed;

import com.zendevia.common.video.VideoPoster;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class FeedElementKt {
    private static final String FRAMELESS = "frameless";

    /**
     * Case is ignored, so "JPG" and "Jpg" also count as supported.
     */
    private static final boolean isSupportedFormat(VideoPoster videoPoster) {
        return StringsKt.equals(videoPoster.getFormat(), "jpg", true);
    }

    /**
     * Picks the first poster in a supported format, else falls back to a thumbnail poster.
     */
    static final VideoPoster pickPoster(List<VideoPoster> posters, String thumbnailUrl) {
        Iterator<VideoPoster> it = posters.iterator();
        VideoPoster videoPoster;
        while (true) {
            // An empty list, or one with no match, leaves videoPoster null, which selects the
            // fallback below.
            if (!it.hasNext()) {
                videoPoster = null;
                break;
            }
            videoPoster = it.next();
            if (isSupportedFormat(videoPoster)) {
                break;
            }
        }
        VideoPoster picked = videoPoster;
        // For example, formats ["webp", "JPG"] return the second poster, while ["webp"] returns
        // the thumbnail fallback.
        return picked == null ? new VideoPoster("thumbnail_url", null, thumbnailUrl) : picked;
    }
}
