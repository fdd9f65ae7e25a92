/*
 * Holds two raw ArrayList instances, one per shop-by list, each starting empty. The setters
 * replace the list reference, so a getter returns null only after null was set.
 */
package app.request;

import java.util.ArrayList;

public class ShopByCatAndAgeModel {
	
	private ArrayList ShopByAgeList = new ArrayList();
		private ArrayList ShopByCatList = new ArrayList();
		
	public ArrayList getShopByAgeList() {
			return ShopByAgeList;
		}
		public ArrayList getShopByCatList() {
			return ShopByCatList;
		}
		public void setShopByAgeList(ArrayList shopByAgeList) {
			ShopByAgeList = shopByAgeList;
		}
		public void setShopByCatList(ArrayList shopByCatList) {
			ShopByCatList = shopByCatList;
		}
		@Override
		public String toString() {
			return "BoutiqueShopByCatAndAgeModel [ShopByAgeList="
					+ ShopByAgeList + ", ShopByCatList=" + ShopByCatList + "]";
		}
		
		

}
