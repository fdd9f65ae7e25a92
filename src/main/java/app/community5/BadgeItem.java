package app.community5;

public class BadgeItem {
}
