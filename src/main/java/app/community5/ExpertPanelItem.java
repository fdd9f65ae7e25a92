package app.community5;

public class ExpertPanelItem {
}
