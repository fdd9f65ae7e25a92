package app.community.contest;

public class ActiveContestModel {
}
