/*
 * Delivers an untyped list and a message string to a CommunityCallback listener.
 */
package fetus.callback;

import java.util.ArrayList;

import community.listener.CommunityCallback;

public interface FetusListCallback extends CommunityCallback
{
	 void onFetusListResult(ArrayList Fetuslist, String message);
	
}
