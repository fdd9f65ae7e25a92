/*
 * Callbacks the listing screen gets per page load: start, finish, failure, success with page.
 */
package eltalia.parenting.app.my_bumpie.bumpie_listing;

import java.util.ArrayList;

interface MyBumpieFrameListingView {


    void onLoadStart();

    void onLoadFinish();

    void onLoadFailed();

    void onLoadSuccess(ArrayList myFrames, int pageNo);
}
