package app.community.contest;

public class ContestImageModel {
}
