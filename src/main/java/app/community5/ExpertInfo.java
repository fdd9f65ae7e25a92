package app.community5;

public class ExpertInfo {
}
