package eltalia.parenting.app.my_bumpie.bumpie_listing;

import community.bumpie.BumpieFrameListingHelper;

import java.util.ArrayList;

public class MyBumpieFrameListingPresenter {

    private final String TAG = "MyBumpieFrameListingPresenterImp";

    private MyBumpieFrameListingView view;
    private int calls;

    public MyBumpieFrameListingPresenter(MyBumpieFrameListingView view) {
        this.view = view;
    }

    /**
     * Page 1 skips the onLoadStart and onLoadFinish pair, so only later pages receive it. Failures
     * always reach the view, with onLoadFinish called first; a success only when no newer call was
     * made since, as a reload asks for page 1 again while an earlier answer is on its way.
     */
    public void loadList(int cnid, final int pageNo) {

        final int call = ++calls;
        if(pageNo!=1) view.onLoadStart();
        BumpieFrameListingHelper helper=new BumpieFrameListingHelper(new BumpieFrameListingHelper.ResultCallback2() {
            @Override
            public void onError(int statusCode, String desc) {
                if(pageNo!=1) view.onLoadFinish();
                view.onLoadFailed();
            }

            @Override
            public void onSuccess(ArrayList myFrames, int page) {
                if(pageNo!=1) view.onLoadFinish();
                if(call==calls) view.onLoadSuccess(myFrames,page);

            }
        });
        helper.loadPage(cnid,pageNo);
    }
}
