package app.community5;

public class FeedMenuItem {
}
