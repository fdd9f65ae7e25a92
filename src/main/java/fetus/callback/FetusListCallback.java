package fetus.callback;

import java.util.ArrayList;

import community.listener.CommunityCallback;

public interface FetusListCallback extends CommunityCallback
{
	 /**
	  * The list is raw, so its element type is not checked at compile time.
	  */
	 void onFetusListResult(ArrayList Fetuslist, String message);
	
	 /**
	  * The result arrives as a plain Object; implementers cast it themselves.
	  */
	 void onResult(Object result);

}
