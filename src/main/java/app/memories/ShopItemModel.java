package app.memories;

public class ShopItemModel {
}
