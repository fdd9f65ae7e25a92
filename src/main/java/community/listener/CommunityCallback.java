package community.listener;

public interface CommunityCallback {
    void onToggle(boolean state);
}
