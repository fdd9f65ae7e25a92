package app.community.contest;

public class ContestBanner {
}
