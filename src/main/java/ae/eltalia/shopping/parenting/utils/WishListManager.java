package ae.eltalia.shopping.parenting.utils;
public class WishListManager { }
